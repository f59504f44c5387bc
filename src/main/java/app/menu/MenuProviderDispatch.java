/*
 * Both menu callbacks have empty bodies, so neither touches the provider or menu.
 */
package app.menu;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public final class MenuProviderDispatch {

    public static void dispatchPrepareMenu(MenuProvider menuProvider, Menu menu) {
    }

    public static void dispatchCreateMenu(MenuProvider menuProvider, Menu menu) {
    }
}
