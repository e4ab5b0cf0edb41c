// Stand-in for a colour-picker library that is not served: a dialog of colour swatches taken
// from an array resource. A pick calls the listener's a(position, colour), a cancel its a().
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog {

    public interface ColorPickerListener {
        /** The dialog was cancelled. */
        void a();

        /** The swatch at position, of that colour, was picked. */
        void a(int position, int color);
    }

    private final Activity activity;
    private String title;
    private int colorsRes;
    private boolean cancelable;
    private ColorPickerListener listener;

    public ColorPickerDialog(Activity activity) {
        this.activity = activity;
    }

    /** Sets the title. */
    public void a(String title) {
        this.title = title;
    }

    /** Sets the array resource that holds the colours. */
    public void a(int colorsRes) {
        this.colorsRes = colorsRes;
    }

    /** Sets whether the dialog can be cancelled. */
    public void a(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Sets the listener; it may come after the dialog is shown. */
    public void a(ColorPickerListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void a() {
        TypedArray colors = activity.getResources().obtainTypedArray(colorsRes);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(5);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(grid)
                .setCancelable(cancelable).create();
        for (int i = 0; i < colors.length(); i++) {
            final int position = i;
            final int color = colors.getColor(i, 0);
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.a(position, color);
                    }
                }
            });
        }
        colors.recycle();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
        dialog.show();
    }
}
