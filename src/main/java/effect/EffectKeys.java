/*
 * These strings are both the parameter names and, after "u_", the shader uniform names;
 * ADJUSTMENTS in NormalFilter declares uniforms for brightness, shadows and saturation.
 */
package effect;

/**
 * The names of the filter parameters that the adjustment sliders edit.
 */
public final class EffectKeys
{
	public static final String SATURATION = "saturation";
	public static final String LEVELS = "levels";
	public static final String SHADOWS = "shadows";
	public static final String EXPOSURE = "exposure";
	public static final String BRIGHTNESS = "brightness";
	public static final String HUE = "hue";
	public static final String LEVEL_STEPS = "levelSteps";
	public static final String GAMMA = "gamma";
	public static final String CONTRAST = "contrast";
	public static final String VIGNETTE = "vignette";
	public static final String HIGHLIGHTS = "highlights";

	private EffectKeys()
	{
	}
}
