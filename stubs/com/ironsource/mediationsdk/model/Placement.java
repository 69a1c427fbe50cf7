// Stand-in for the ad mediation SDK's placement (the one a reward is given for).
package com.ironsource.mediationsdk.model;

public class Placement {
}
