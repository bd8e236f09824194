// Stand-in for the Google Mobile Ads LoadAdError (obfuscated d.g.b.a.a.m): the error that every
// load of the ad stand-in reports, since this build has no ad service.
package d.g.b.a.a;

/**
 * Carries no code or message, unlike the SDK's LoadAdError.
 */
public class m extends a_2 {
}
