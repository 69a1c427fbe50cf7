// Stand-in for the ad mediation SDK's error type.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
