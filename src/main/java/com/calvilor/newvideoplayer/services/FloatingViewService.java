package com.calvilor.newvideoplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

/**
 * The floating player's service. The player stops it while its floatingView is set; nothing in the
 * app shows a floating player yet, so the view stays null.
 */
public class FloatingViewService extends Service {

    public static View floatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
