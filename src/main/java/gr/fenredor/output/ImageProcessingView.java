/*
 * Lets a movie writer receive the EGL context that is current on this view's GL thread.
 * setPipeline records the pipeline before handing it to the superclass, and the task queued by
 * renderWithContext locks on that recorded pipeline, so setPipeline must have been called before
 * renderWithContext.
 */
package gr.fenredor.output;

import android.content.Context;
import android.opengl.EGL14;
import android.util.AttributeSet;

import encoding.GpuMovieWriter;

import project.android.imageprocessing.FastImageProcessingView;

import rendering.FilterPipeline;

/**
 * Image processing view that hands its current EGL context to a movie writer on the GL thread.
 */
public class ImageProcessingView extends FastImageProcessingView {

    public ImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FilterPipeline pipeline=null;

    public void renderWithContext(final GpuMovieWriter writer, final int overlay){
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (pipeline){
                    if (writer!=null){
                        // Runs on the view's GL thread, so eglGetCurrentContext returns the
                        // context this view renders with; overlay is passed through unchanged.
                        writer.setSharedContext(EGL14.eglGetCurrentContext(), overlay);
                    }
                }
            }
        });
    }

    @Override
    public void setPipeline(final FilterPipeline pipe){
         this.pipeline=pipe;
        super.setPipeline(pipe);
    }

}
