/*
 * Packs eleven deferred actions into one Runnable class. Each constructor takes a different target
 * type and records a code from 0 to 10, and run() switches on that code to cast the target back
 * and make one call with it. Most branches pass the target to a static helper on an androidx,
 * Firebase, datatransport or Unity Ads class; two call an instance method directly. Nothing is
 * returned, and each run() performs a single call.
 */
package runnables;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.UnusedAppRestrictionsBackportServiceConnection;
import androidx.core.location.LocationManagerCompat;
import androidx.core.view.ViewKt;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import kotlin.jvm.functions.Function0;

/**
 * Runnable whose action is chosen by the constructor used to create it.
 */
public final class MultiRunnable implements Runnable {
    /**
     * Both fields are final and set only in the constructors, and each code is paired with one
     * target type, so the casts in run() cannot fail for objects built here.
     */
    public final Object target;
    public final int type;

    public MultiRunnable(Activity target) {
        type = 0;
        this.target = target;
    }
    
    public MultiRunnable(UnusedAppRestrictionsBackportServiceConnection target) {
        type = 1;
        this.target = target;
    }

    public MultiRunnable(LocationManagerCompat.CancellableLocationListener target) {
        type = 2;
        this.target = target;
    }


    /**
     * Stores a Kotlin Function0 under code 3; run() passes it to ViewKt.a rather than invoking it
     * directly.
     */
    public MultiRunnable(Function0 target) {
        type = 3;
        this.target = target;
    }

    public MultiRunnable(View target) {
        type = 4;
        this.target = target;
    }

    public MultiRunnable(WorkInitializer target) {
        type = 5;
        this.target = target;
    }

    public MultiRunnable(FirebaseInstallations target) {
        type = 6;
        this.target = target;
    }
    public MultiRunnable(IUnityAdsTokenListener target) {
        type = 7;
        this.target = target;
    }
    public MultiRunnable(LoadOperationState target) {
        type = 8;
        this.target = target;
    }
    public MultiRunnable(ShowOperationState target) {
        type = 9;
        this.target = target;
    }
    public MultiRunnable(IUnityAdsInitializationListener target) {
        type = 10;
        this.target = target;
    }

    @Override
    public final void run() {
        // The case labels are not in numeric order, with 6 ahead of 5; a Java switch matches by
        // value, so the order has no effect.
        switch (type) {
            case 0:
                ActivityCompat.a((Activity) target);
                return;
            case 1:
                ((UnusedAppRestrictionsBackportServiceConnection) target).disconnectFromService();
                return;
            case 2:
                LocationManagerCompat.CancellableLocationListener.b((LocationManagerCompat.CancellableLocationListener) target);
                return;
            case 3:
                ViewKt.a((Function0) target);
                return;
            case 4:
                WindowInsetsControllerCompat.Impl20.a((View) target);
                return;
            case 6:
                FirebaseInstallations.b((FirebaseInstallations) target);
                return;
            case 5:
                WorkInitializer.b((WorkInitializer) target);
                return;
            case 7:
                UnityAdsImplementation.a((IUnityAdsTokenListener) target);
                return;
            case 8:
                LoadOperationState.a((LoadOperationState) target);
                return;
            case 9:
                ShowOperationState.c((ShowOperationState) target);
                return;
            // Only code 10 is set by a constructor for this branch, which calls
            // onInitializationComplete on the Unity Ads listener.
            default:
                ((IUnityAdsInitializationListener) target).onInitializationComplete();
        }
    }
}
