/*
 * Drives the DTH connection screen through the signed-in menu against the local test server. One
 * test checks that picking the second provider reloads the set-top box and package spinners. The
 * other fills in and submits a request, then reads what the server stored. Both wait for the
 * package spinner to reach its expected count first, because the lists arrive from the server
 * after the screen opens.
 */
package in.taltarex.agent.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.taltarex.agent.AppTestBase;
import in.taltarex.agent.R;

public class DTHConnFragmentTest extends AppTestBase {

    private static Spinner spinner(View screen, int id) {
        return (Spinner) screen.findViewById(id);
    }

    @Test
    public void theSecondProviderChangesTheSetTopBoxAndPackageLists() throws Exception {
        View screen = open(signInToMenu("asha", "secret1"), R.id.nav_dth_conn);
        // Two packages for the first provider mark the end of loading; until then the spinners and
        // the price are not filled.
        waitFor(() -> spinner(screen, R.id.spinner_package).getCount() == 2);
        assertEquals("HD Box", spinner(screen, R.id.spinner_stb).getSelectedItem());
        assertEquals("Price: ₹ 1899", ((TextView) screen.findViewById(R.id.package_price)).getText().toString());

        // The second provider has a single set-top box and a single package, so the wait is on the
        // package count dropping from two to one.
        spinner(screen, R.id.spinner_provider).setSelection(1);
        waitFor(() -> spinner(screen, R.id.spinner_package).getCount() == 1);
        assertEquals(1, spinner(screen, R.id.spinner_stb).getCount());
        assertEquals("Dish NXT HD", spinner(screen, R.id.spinner_stb).getSelectedItem());
        assertEquals("Super Family", spinner(screen, R.id.spinner_package).getSelectedItem());
    }

    @Test
    public void aFilledRequestIsTakenWithTheChosenPackage() throws Exception {
        View screen = open(signInToMenu("asha", "secret1"), R.id.nav_dth_conn);
        waitFor(() -> spinner(screen, R.id.spinner_package).getCount() == 2);
        // Position 1 is the second package; the stored package_key TP-FS proves this choice was
        // sent rather than the default first one.
        spinner(screen, R.id.spinner_package).setSelection(1);
        type(screen, R.id.name, "Kiran Shah");
        type(screen, R.id.mobile, "9898989898");
        type(screen, R.id.address, "12 MG Road, Pune");
        type(screen, R.id.pincode, "411001");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getContext().getString(R.string.message_dth_requested), ShadowToast.getTextOfLatestToast());
        // The server appends each accepted request to dth_requests, after dropping the key and
        // adding the agent's id, so index 0 holds the first one stored.
        JsonObject request = server.state().getAsJsonArray("dth_requests").get(0).getAsJsonObject();
        assertEquals("TP-FS", request.get("package_key").getAsString());
        // The set-top box was left at its default, the HD Box shown for the first provider.
        assertEquals("HD Box", request.get("stb_name").getAsString());
        assertEquals("411001", request.get("pincode").getAsString());
    }
}
