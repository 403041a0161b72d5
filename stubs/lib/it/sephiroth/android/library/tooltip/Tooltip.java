/*
 * Stand-in for the target tooltip library 1.3.x (it.sephiroth.android.library.tooltip, not
 * served), written for this project from its callers (MatchesFragment). show() puts the text in a
 * small popup below the anchor after the show delay; it closes on a touch (as the close policy
 * says) or after the close delay. Style id, arrow, overlay, activation delay and the floating
 * animation are accepted and not drawn.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * make() wraps the builder in a PopupTooltipView. Its show() logs a warning and shows nothing when
 * the anchor is null. It does the same when, once showDelay has passed, the anchor is not attached
 * to a window.
 */
public final class Tooltip {

    private static final String TAG = "Tooltip";

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltipView(context, builder);
    }

    public interface TooltipView {
        void setTextColor(int color);

        void show();
    }

    /**
     * Only BOTTOM exists in this stub; the library also offers LEFT, RIGHT, TOP and CENTER.
     */
    public enum Gravity {
        BOTTOM
    }

    public static final class ClosePolicy {
        private boolean insideClose;
        private boolean outsideClose;

        /**
         * The consume flags are ignored in this stub, and so is the same flag in outsidePolicy. In
         * the library they decide whether the touch that closes the tooltip is also consumed.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            return this;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();

        private AnimationBuilder() {
        }
    }

    public static final class Builder {
        private final int id;
        private View anchor;
        private ClosePolicy closePolicy = new ClosePolicy();
        private long closeDelay;
        private long showDelay;
        private CharSequence text;
        private int maxWidth;
        private Typeface typeface;

        public Builder(int id) {
            this.id = id;
        }

        /**
         * The gravity is ignored, so the popup always drops below the anchor.
         */
        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.closeDelay = milliseconds;
            return this;
        }

        public Builder activateDelay(long milliseconds) {
            return this;
        }

        public Builder showDelay(long milliseconds) {
            this.showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withStyleId(int styleId) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean value) {
            return this;
        }

        public Builder withOverlay(boolean value) {
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        /**
         * Returns the same builder, as the library does, but this stub does not lock it. Setters
         * still work after build(), where the library throws IllegalStateException.
         */
        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltipView implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;

        PopupTooltipView(Context context, Builder builder) {
            this.builder = builder;
            float density = context.getResources().getDisplayMetrics().density;

            textView = new TextView(context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            if (builder.typeface != null) {
                textView.setTypeface(builder.typeface);
            }
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            int padding = Math.round(8 * density);
            textView.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE0333333);
            background.setCornerRadius(4 * density);
            textView.setBackground(background);

            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.outsideClose);
            if (builder.closePolicy.insideClose) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
            }
        }

        @Override
        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        @Override
        public void show() {
            final View anchor = builder.anchor;
            if (anchor == null) {
                Log.w(TAG, "Tooltip " + builder.id + " has no anchor");
                return;
            }
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWindowToken() == null) {
                        Log.w(TAG, "Tooltip " + builder.id + ": the anchor is not attached");
                        return;
                    }
                    popup.showAsDropDown(anchor);
                    if (builder.closeDelay > 0) {
                        anchor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (popup.isShowing()) {
                                    popup.dismiss();
                                }
                            }
                        }, builder.closeDelay);
                    }
                }
            }, builder.showDelay);
        }
    }
}
