package ir.lansatec.android.slspush;

import android.app.Application;

public class SlsApplication extends Application {
}
