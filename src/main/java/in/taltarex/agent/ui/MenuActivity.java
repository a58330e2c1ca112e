/*
 * Hosts the agent's main screen: a drawer whose items swap one fragment at a time into
 * content_frame through showNavItem, a toolbar item showing the agent's balance, and a FAB that
 * jumps back to recharge. It relies on the LoginResponse that the login flow saved in prefs, and
 * without one it logs out and closes. Each time it starts with recharge selected, it shows a
 * loader and asks Utility.getOperators to fetch operators, with this activity as Handler.Callback.
 * handleMessage then caches the result and reshows the first menu item. callOnStart gates that
 * refetch: onActivityResult clears it and showNavItem sets it again.
 */
package in.taltarex.agent.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import in.taltarex.agent.R;
import in.taltarex.agent.models.LoginResponse;
import in.taltarex.agent.utils.Util;
import in.taltarex.agent.utils.Utility;

public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Handler.Callback {

    /**
     * Loaded once in onCreate; the drawer header and balance read the agent's name, email and
     * balance from it.
     */
    private LoginResponse resp = null;
    private Util util = null;
    private RocketLoader progressDialog = null;
    private FragmentManager mFragmentManager;
    private Toolbar toolbar = null;
    private FloatingActionButton fab;
    private NavigationView navigationView;
    /**
     * onStart fetches operators only while this is true; onActivityResult sets it false and every
     * showNavItem call sets it true again.
     */
    private boolean callOnStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        util = Util.getInstance(getApplicationContext());
        try {
            resp = (LoginResponse) util.pickGsonObject(Utility.PREFS_LOGIN_RESPONSE, new TypeToken<LoginResponse>() {});
        } catch (Exception ignored) { }
        // A missing or unreadable stored response means there is no session, so it logs out and
        // finishes. The return skips the view setup below, which reads resp.getAgent().
        if (resp == null) {
            Utility.logout(getApplicationContext());
            finish();
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FAB always returns to recharge; showNavItem makes it visible only on the
                // balance-request screen.
                showNavItem(navigationView.getMenu().findItem(R.id.nav_recharge));
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Ties the drawer to the toolbar's navigation icon; syncState sets the icon to match the
        // drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //Show the agent details in the drawer header
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.text_agent_name)).setText(String.valueOf(resp.getAgent().getAgent_first_name()));
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.text_agent_email)).setText(resp.getAgent().getEmail());

        //Create the default fragment
        mFragmentManager = getSupportFragmentManager();
        // Recharge is the first screen. mFragmentManager must be assigned before this call because
        // showNavItem uses it.
        showNavItem(navigationView.getMenu().findItem(R.id.nav_recharge));
    }

    @Override
    public void onBackPressed() {
        // Back handling, in order: close an open drawer. Otherwise, if the back stack has entries,
        // pop it when the first fragment is a RemittanceParentFragment. If not popped, return to
        // recharge from any other item, and on recharge finish (with entries) or fall back to
        // default back handling (with none).
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getFragments().get(0) instanceof RemittanceParentFragment) {
                getSupportFragmentManager().popBackStack();
            } else if (!navigationView.getMenu().findItem(R.id.nav_recharge).isChecked()) {
                showNavItem(navigationView.getMenu().findItem(R.id.nav_recharge));
            } else {
                finish();
            }
        } else if (!navigationView.getMenu().findItem(R.id.nav_recharge).isChecked()) {
            showNavItem(navigationView.getMenu().findItem(R.id.nav_recharge));
        } else {
            super.onBackPressed();
        }
    }

    // Fetch operators when the recharge item is shown.
    @Override
    protected void onStart() {
        super.onStart();
        if(navigationView.getMenu().findItem(R.id.nav_recharge).isChecked()) {
            // Operators are refetched only with recharge selected, callOnStart true, and no
            // support fragment present.
            if (callOnStart && (mFragmentManager == null || mFragmentManager.findFragmentByTag("support_frag") == null)) {
                // Dismisses a refund dialog nested two child managers deep, under the second child
                // fragment of the remittance fragment. Any missing link throws, and the exception
                // is swallowed.
                try {
                    ((DialogFragment)mFragmentManager
                            .findFragmentByTag("remittance_frag")
                            .getChildFragmentManager()
                            .getFragments()
                            .get(1)
                            .getChildFragmentManager()
                            .findFragmentByTag("DMR_REFUND_DIALOG")).dismiss();
                } catch (Exception ignored) { /* ignore if not found */}

                // Replaces any earlier loader; handleMessage cancels this one when the operator
                // result arrives.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }

                progressDialog = RocketLoader.show(MenuActivity.this);
                //check for operators
                Utility.getOperators(getApplicationContext(), MenuActivity.this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Shows 0 when no response is loaded.
        double balance = 0;
        if (resp != null) {
            balance = resp.getAgent().getBalance();
        }
        displayBalance(balance);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_balance:
                // The balance action toggles: it opens the balance request screen, or returns to
                // recharge if that screen is already checked. Every item is reported as handled.
                if (!navigationView.getMenu().findItem(R.id.nav_request_balance).isChecked()) {
                    showNavItem(navigationView.getMenu().findItem(R.id.nav_request_balance));
                } else{
                    showNavItem(navigationView.getMenu().findItem(R.id.nav_recharge));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean handled = false;
            // Handle navigation view item clicks here.
        if (item.getItemId() == R.id.action_sign_out) {
            Utility.logout(getApplicationContext());
            finish();
            handled = true;
        } else {
            handled = showNavItem(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag makes the next onStart skip the operator fetch.
        callOnStart = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showFloatingAction(final boolean show) {
        // Fades the FAB to alpha 1 or 0 over the system short animation time; the end listener
        // reapplies the visibility for the requested state.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        fab.setVisibility(show ? View.VISIBLE : View.GONE);
        fab.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fab.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Maps the item id to a new fragment that replaces content_frame. Only the remittance and
     * support fragments get tags, which onStart looks up by name. An unmatched id replaces nothing
     * but is still checked, titled and closes the drawer; the method always returns true.
     */
    private boolean showNavItem(MenuItem item) {
        callOnStart = true;
        if (item.getItemId() == R.id.nav_recharge) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new RechargeFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.nav_dth_conn) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new DTHConnFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.nav_insurance) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new InsuranceFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.nav_bill_payment) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new BillPaymentFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.nav_request_balance) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new BalanceRequestFragment()).commit();
            showFloatingAction(true);
        } else if (item.getItemId() == R.id.nav_dmr) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new RemittanceParentFragment(), "remittance_frag").commit();
            showFloatingAction(false);
        }
        else if (item.getItemId() == R.id.nav_transfer_balance) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new BalanceTransferFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.action_change_password) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new ChangePasswordFragment()).commit();
            showFloatingAction(false);
        } else if (item.getItemId() == R.id.action_support) {
            mFragmentManager.beginTransaction().replace(R.id.content_frame, new SupportFragment(), "support_frag").commit();
            showFloatingAction(false);
        }
        item.setChecked(true);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(item.getTitle());
            // Only the remittance screen gets a subtitle; every other item clears it, so an
            // earlier subtitle does not linger.
            if (item.getItemId() == R.id.nav_dmr) {
                ab.setSubtitle(R.string.title_rmoney);
            } else {
                ab.setSubtitle(null);
            }
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * index is a menu position, not an item id; handleMessage passes 0, the first item in menu
     * order.
     */
    public void showNavItem(int index) {
        showNavItem(navigationView.getMenu().getItem(index));
    }
    @Override
    public boolean handleMessage(final Message msg) {
        //Single shot loader for every call, delete the progress if not required
        if (progressDialog != null){
            progressDialog.cancel();
            progressDialog = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message whose obj equals "-" skips caching; otherwise the obj's string form is
                // stored under "prefs.operator.response". This work is posted with runOnUiThread,
                // so the fragment change happens on the main thread whichever thread delivers the
                // message.
                if (!"-".equals(msg.obj)) {
                    Util.getInstance(getApplicationContext()).setString("prefs.operator.response", msg.obj.toString());
                }
                // Reshows menu item 0, building a fresh fragment for it.
                showNavItem(0);
            }
        });

        return true;
    }

    /**
     * Formats the balance into the R.string.action_balance pattern and sets it as the title of
     * toolbar menu item 0. Any failure, such as the menu not being inflated yet, is swallowed and
     * leaves the title unchanged.
     */
    public void displayBalance(double balance) {
        //FIXME This is a hack option. Validate this solution and see if the item can be fetched systematically
        try {
            toolbar.getMenu().getItem(0)
                    .setTitle(String.format(getString(R.string.action_balance), balance));
        } catch (Exception ignored) { }
    }
}
