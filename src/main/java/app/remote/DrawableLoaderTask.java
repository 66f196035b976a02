/*
 * Final SizedCache from any key to Drawables, built with size argument 0; its protected
 * constructor limits creation to code in app.remote.
 */
package app.remote;

import android.graphics.drawable.Drawable;

import cache.SizedCache;

public final class DrawableLoaderTask extends SizedCache<Object, Drawable>
{
  protected DrawableLoaderTask()
  {
    super(0);
  }
}
