package purchase;

import filter.EffectFilter;

/**
 * The filter of a paid effect that is not bought: it passes the image through.
 */
public class PurchaseFilter extends EffectFilter
{
}
