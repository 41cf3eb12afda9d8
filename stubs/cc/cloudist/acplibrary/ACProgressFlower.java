/*
 * Stand-in for ACProgressLite's flower dialog, which no registry here serves: a dialog with a
 * spinning progress bar in the theme colour on the fade colour.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context, int themeColor, int fadeColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        setContentView(progressBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(fadeColor));
    }

    public static class Builder {
        private final Context context;
        private int themeColor;
        private int fadeColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The direction is ignored in this stub; in the library it sets which way the petals turn.
         */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            fadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, themeColor, fadeColor);
        }
    }
}
