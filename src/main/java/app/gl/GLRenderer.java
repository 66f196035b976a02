/*
 * Each call to onDrawFrame, on the GL thread, first builds the program through setupCamera and
 * initLocations if initialized is clear. It then calls recreateFramebuffer if a size or shape
 * change is pending and both sizes are positive. Last it calls renderFrame, which clears, has
 * drawFrame bind the attributes and texture, and draws the quad. The volatile flags may be set
 * from other threads and are cleared only in onDrawFrame. curRotation picks the texture
 * coordinates and swaps the reported width and height.
 */
package app.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

/**
 * Draws one texture with a shader program into the bound framebuffer. The program is set up on
 * the GL thread at the first frame after construction, release or reInitialize.
 */
public abstract class GLRenderer
{
	protected int texture;
	protected FloatBuffer renderVertices;
	/**
	 * Indexed by curRotation, so the rotation must stay in 0..3 for drawFrame to find a set.
	 */
	protected FloatBuffer[] textureVertices;
	protected int curRotation;
	protected int programHandle;
	protected int positionHandle;
	protected int texCoordHandle;
	protected int textureHandle;

	private int width, height;
	private volatile boolean initialized;
	private volatile boolean sizeChanged;

	public GLRenderer()
	{
		// Clip-space corners in triangle strip order: bottom-left, bottom-right, top-left,
		// top-right.
		this.renderVertices = floats(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
		// One set of texture coordinates for each quarter turn.
		this.textureVertices = new FloatBuffer[]{
			floats(new float[]{0, 0, 1, 0, 0, 1, 1, 1}),
			floats(new float[]{1, 0, 1, 1, 0, 0, 0, 1}),
			floats(new float[]{1, 1, 0, 1, 1, 0, 0, 0}),
			floats(new float[]{0, 1, 0, 0, 1, 1, 1, 0})};
	}

	private static FloatBuffer floats(final float[] values)
	{
		// GL reads this memory directly, so the buffer is direct and in native byte order; 4 bytes
		// per float, so 8 floats take 32 bytes.
		final FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) buffer.put(values)).position(0);
		return buffer;
	}

	public void setRenderSize(final int width, final int height)
	{
		// Setting the same size again leaves no change pending, so the framebuffer is not rebuilt.
		if(this.width != width || this.height != height)
		{
			this.width = width;
			this.height = height;
			this.sizeChanged = true;
		}
	}

	/** The width of what it renders: a renderer turned by an odd number of quarter turns reports the set height. */
	public int getWidth()
	{
		return this.curRotation % 2 == 0? this.width: this.height;
	}

	public int getHeight()
	{
		return this.curRotation % 2 == 0? this.height: this.width;
	}

	/** Quarter turns; one that changes the shape gives the framebuffer the new one. */
	public void setOrientation(final int rotation)
	{
		// Only a change of parity swaps the shape: 0 to 1 gives -1 % 2 = -1, so the size is marked
		// changed; 1 to 3 gives -2 % 2 = 0, so it is not.
		if((rotation - this.curRotation) % 2 != 0)
			this.sizeChanged = true;
		this.curRotation = rotation;
	}

	public void reInitialize()
	{
		this.initialized = false;
	}

	public void onDrawFrame()
	{
		if(!this.initialized)
		{
			// The flag is set before setup, so a setup that throws is not tried again until
			// reInitialize or release clears it.
			this.initialized = true;
			setupCamera();
		}
		// While either size is zero the change stays pending, and the framebuffer is rebuilt once
		// a real size arrives.
		if(this.sizeChanged && this.width > 0 && this.height > 0)
		{
			this.sizeChanged = false;
			recreateFramebuffer();
		}
		renderFrame();
	}

	public void release()
	{
		// Zero means no program; the deletion needs the GL context that made the program to be
		// current.
		if(this.programHandle != 0)
		{
			glDeleteProgram(this.programHandle);
			this.programHandle = 0;
		}
		this.initialized = false;
		// Marking the size changed makes the next frame rebuild the framebuffer along with the
		// program.
		this.sizeChanged = true;
	}

	protected void setupCamera()
	{
		final int vertexShader = compileShader(GL_VERTEX_SHADER, getVertexShaderSource());
		final int fragmentShader = compileShader(GL_FRAGMENT_SHADER, getFragmentShaderSource());
		this.programHandle = glCreateProgram();
		glAttachShader(this.programHandle, vertexShader);
		glAttachShader(this.programHandle, fragmentShader);
		glLinkProgram(this.programHandle);
		final int[] status = new int[1];
		glGetProgramiv(this.programHandle, GL_LINK_STATUS, status, 0);
		if(status[0] == 0)
		{
			final String log = glGetProgramInfoLog(this.programHandle);
			glDeleteProgram(this.programHandle);
			this.programHandle = 0;
			throw new RuntimeException(this + ": could not link program: " + log);
		}
		initLocations();
	}

	private int compileShader(final int type, final String source)
	{
		final int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		final int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		if(status[0] == 0)
		{
			final String log = glGetShaderInfoLog(shader);
			glDeleteShader(shader);
			throw new RuntimeException(this + ": could not compile shader: " + log);
		}
		return shader;
	}

	protected void initLocations()
	{
		// A name missing from the shader gives -1; subclass shaders must declare these three
		// names.
		this.positionHandle = glGetAttribLocation(this.programHandle, "a_Position");
		this.texCoordHandle = glGetAttribLocation(this.programHandle, "a_TexCoord");
		this.textureHandle = glGetUniformLocation(this.programHandle, "u_Texture0");
	}

	protected void recreateFramebuffer()
	{
	}

	protected void renderFrame()
	{
		// The viewport takes the turned size: 1280 x 720 set with rotation 1 gives a 720 x 1280
		// viewport.
		glViewport(0, 0, getWidth(), getHeight());
		glUseProgram(this.programHandle);
		glClearColor(0, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT);
		drawFrame();
		glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
	}

	protected void drawFrame()
	{
		((Buffer) this.renderVertices).position(0);
		// A stride of 8 bytes means two floats per vertex.
		glVertexAttribPointer(this.positionHandle, 2, GL_FLOAT, false, 8, this.renderVertices);
		glEnableVertexAttribArray(this.positionHandle);

		((Buffer) this.textureVertices[this.curRotation]).position(0);
		glVertexAttribPointer(this.texCoordHandle, 2, GL_FLOAT, false, 8, this.textureVertices[this.curRotation]);
		glEnableVertexAttribArray(this.texCoordHandle);

		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, this.texture);
		// Unit 0 matches glActiveTexture above; this needs the program in use, which renderFrame
		// sets up before calling drawFrame.
		glUniform1i(this.textureHandle, 0);
	}

	protected String getVertexShaderSource()
	{
		return
			"attribute vec4 a_Position;\n"
			+ "attribute vec2 a_TexCoord;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "   v_TexCoord = a_TexCoord;\n"
			+ "   gl_Position = a_Position;\n"
			+ "}\n";
	}

	protected String getFragmentShaderSource()
	{
		return
			"precision mediump float;\n"
			+ "uniform sampler2D u_Texture0;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
			+ "}\n";
	}
}
