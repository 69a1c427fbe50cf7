// Stand-in for the ad mediation SDK's placement (the one a reward is given for).
package b.d.c.d;

public class b_2 {
}
