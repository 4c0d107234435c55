// Stand-in for the Play billing library's class q, written from the app's calls.
package f.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Connection to the billing service: reports OK to the setup listener once bound. */
public class q implements ServiceConnection {
    private final d_2 a;
    private final e_2 b;

    public q(d_2 client, e_2 setupListener) {
        this.a = client;
        this.b = setupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a.a_4 = 2;
        b.a(r.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.a_4 = 0;
    }

    @Override
    public void onBindingDied(ComponentName name) {
        a.a_4 = 0;
    }
}
