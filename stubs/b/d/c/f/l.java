// Stand-in for the ad mediation SDK's error type.
package b.d.c.f;

public class l {
}
