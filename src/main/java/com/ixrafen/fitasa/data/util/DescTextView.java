/*
 * A justified text view that applies the IRANSans font from the app's assets in every constructor.
 * Loading is skipped when isInEditMode() is true, so layout previews keep the default typeface.
 */
package com.ixrafen.fitasa.data.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.codesgood.views.JustifiedTextView;

public class DescTextView extends JustifiedTextView {

  public DescTextView(Context context) {
    super(context);
    init();
  }

  public DescTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DescTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    if (!isInEditMode()) {
      Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSans.ttf");
      setTypeface(tf);
    }
  }
}
