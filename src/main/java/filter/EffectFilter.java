package filter;

import app.render.FramebufferRenderer;
import app.target.FrameListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;

/**
 * A filter in the render graph: it renders the texture handed to it into its own framebuffer and
 * hands that on to its targets. Each parameter reaches the shader as the uniform "u_" + key.
 */
public class EffectFilter extends FramebufferRenderer implements FrameListener
{
	/**
	 * Parameters may be set while frames are drawn. The locations map is only touched by
	 * initLocations and drawFrame.
	 */
	private final Map<String, Float> parameters = new ConcurrentHashMap<String, Float>();
	private final Map<String, Integer> locations = new HashMap<String, Integer>();

	public float getParameter(final String key)
	{
		final Float value = this.parameters.get(key);
		// A key that was never set reads as 0.
		return value == null? 0: value;
	}

	public void setParameter(final String key, final float value)
	{
		this.parameters.put(key, value);
	}

	@Override
	public void onFrameRendered(final int texture, final FramebufferRenderer source, final boolean newFrame)
	{
		this.texture = texture;
		setRenderSize(source.getWidth(), source.getHeight());
		if(newFrame)
			markFrameAvailable();
		onDrawFrame();
	}

	@Override
	protected void initLocations()
	{
		super.initLocations();
		this.locations.clear();
		// Only keys set before this runs get a location. Keys added later reach the shader only
		// after the next initLocations.
		for(final String key: this.parameters.keySet())
			this.locations.put(key, glGetUniformLocation(this.programHandle, "u_" + key));
	}

	@Override
	protected void drawFrame()
	{
		super.drawFrame();
		// A key the shader does not declare has location -1, which glUniform1f ignores.
		for(final Map.Entry<String, Integer> location: this.locations.entrySet())
			glUniform1f(location.getValue(), getParameter(location.getKey()));
	}
}
