/*
 * Adds brightness, then a shadow lift that fades out as the luma rises to 0.5, then saturation,
 * and clamps the result to 0..1.
 */
package effect;

import filter.EffectFilter;

/**
 * Brightness, shadows and saturation on sliders of 0..10; 5 leaves the image as it is.
 */
public class NormalFilter extends EffectFilter
{
	/**
	 * At 5, brightness adds (5 - 5) / 10 = 0 and saturation mixes by 5 / 5 = 1, so the colour is
	 * unchanged; brightness 10 adds 0.5.
	 */
	public static final float NEUTRAL = 5;

	/** Declares the uniforms and the adjust(rgb) function that the fragment shaders call. */
	protected static final String ADJUSTMENTS =
		"uniform float u_" + EffectKeys.BRIGHTNESS + ";\n"
		+ "uniform float u_" + EffectKeys.SHADOWS + ";\n"
		+ "uniform float u_" + EffectKeys.SATURATION + ";\n"
		+ "const vec3 LUMA = vec3(0.299, 0.587, 0.114);\n"
		+ "vec3 adjust(vec3 rgb) {\n"
		+ "   rgb += (u_" + EffectKeys.BRIGHTNESS + " - 5.0) / 10.0;\n"
		+ "   rgb += (u_" + EffectKeys.SHADOWS + " - 5.0) / 10.0 * (1.0 - smoothstep(0.0, 0.5, dot(rgb, LUMA)));\n"
		+ "   rgb = mix(vec3(dot(rgb, LUMA)), rgb, u_" + EffectKeys.SATURATION + " / 5.0);\n"
		+ "   return clamp(rgb, 0.0, 1.0);\n"
		+ "}\n";

	public NormalFilter()
	{
		// Each slider starts at neutral.
		setParameter(EffectKeys.BRIGHTNESS, NEUTRAL);
		setParameter(EffectKeys.SHADOWS, NEUTRAL);
		setParameter(EffectKeys.SATURATION, NEUTRAL);
	}

	@Override
	protected String getFragmentShaderSource()
	{
		// Samples unit 0 and passes the colour through adjust, keeping its alpha.
		return
			"precision mediump float;\n"
			+ "uniform sampler2D u_Texture0;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ ADJUSTMENTS
			+ "void main() {\n"
			+ "   vec4 color = texture2D(u_Texture0, v_TexCoord);\n"
			+ "   gl_FragColor = vec4(adjust(color.rgb), color.a);\n"
			+ "}\n";
	}
}
