/*
 * An AppCompat button that sets the IRANSans typeface from app assets in each constructor. When
 * isInEditMode() is true the load is skipped and the default typeface stays; otherwise each
 * instance creates its own Typeface.
 */
package com.ixrafen.fitasa.data.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButtom extends AppCompatButton {

  public MyButtom(Context context) {
    super(context);
    init();
  }

  public MyButtom(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MyButtom(Context context, AttributeSet attrs, int defStyle) {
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
