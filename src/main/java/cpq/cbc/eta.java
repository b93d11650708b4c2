package cpq.cbc;

import android.app.Activity;
import android.os.Bundle;

/** A screen whose constructor names its content layout; 0 for a screen without one. */
public class eta extends Activity {
    private final int layoutId;

    public eta(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }
}
