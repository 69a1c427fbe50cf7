// Stand-in for the ad mediation SDK's rewarded video listener (callbacks in the SDK's short names).
package b.d.c.g;

import b.d.c.d.b_2;
import b.d.c.f.l;

public interface aa {
    void a(l error);

    /** Video ended. */
    void a();

    void b(l error);

    /** Video closed. */
    void b();

    /** User rewarded for the placement. */
    void a(b_2 placement);

    /** Video opened. */
    void c();

    void a(boolean available);

    /** Video started. */
    void d();
}
