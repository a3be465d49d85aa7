/*
 * Checks that airplane mode blocks section loads. airplaneMode sets the active network, writes
 * both airplane settings and sends the broadcast. After that the connectivity component reports
 * AIRPLANE_MODE, and choosing the album section shows the error view without asking the backend.
 * Turning the mode off with the saved network restores CONNECTED and the album grid.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.components.ConnectionState;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Connectivity. */
public class ConnectivityTest extends AppTestSupport {

    /** Airplane mode as Android sets it: the setting, the network gone or back, then the broadcast. */
    private void airplaneMode(int on, NetworkInfo network) {
        // The network is set before the broadcast, so the receiver already sees it gone or back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        // Both the Global and System tables are written, so whichever one is read gives the same
        // value.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
        // In paused looper mode the broadcast reaches the receiver only when the looper is idled.
        idle();
    }

    @Test
    public void airplaneModeBroadcastTurnsLoadsIntoTheNoConnectionView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.feedview);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
        // The active network is saved before airplane mode goes on, so the same one can be
        // restored afterwards.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ListView sections = main.findViewById(R.id.section_list);
        ViewFlipper content = main.findViewById(R.id.main_content_flipper);

        airplaneMode(1, null);
        assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivity().getConnectionState());
        sections.performItemClick(null, 1, 1);
        waitFor(() -> content.getCurrentView().getId() == R.id.errorview);
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        // Zero requests to the album feed shows the load was refused before any network call.
        assertEquals(0, backend.getRequestCount("/feeds/album.xml"));

        airplaneMode(0, network);
        assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivity().getConnectionState());
        sections.performItemClick(null, 1, 1);
        GridView grid = main.findViewById(R.id.albumview);
        // The same section position now lists the three album entries.
        waitFor(() -> content.getCurrentView() == grid && grid.getAdapter().getCount() == 3);
    }
}
