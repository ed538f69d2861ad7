/*
 * Declares an empty final class with no fields or methods.
 */
package android.preference;

public final class PatchPreference$$ExternalSyntheticBackport0 {
}
