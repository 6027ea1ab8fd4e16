/* Stand-in for the support library's compat image view: a plain ImageView. */
package n;

import android.content.Context;
import android.widget.ImageView;

public class z_2 extends ImageView {
    public z_2(Context context) {
        super(context);
    }
}
