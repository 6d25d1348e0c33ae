package brarerix.devteam;

import android.content.Context;
import android.graphics.drawable.Drawable;

// Loads the app's drawables by their resource names
public class IconLoader {

    // The drawable resource of that name
    public Drawable loadIcon(Context context, String name)
    {
        // getIdentifier returns 0 for an unknown name. getDrawable(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }
}
