// Stand-in for the Play billing library's class m_2, written from the app's calls.
package f.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

/** Sku details query: reports BILLING_UNAVAILABLE and a null list. */
public class m_2 implements Callable<Void> {
    private final i_2 b;

    public m_2(d_2 client, String skuType, List<t> skus, i_2 listener) {
        this.b = listener;
    }

    @Override
    public Void call() {
        b.a(r.c, null);
        return null;
    }
}
