package keos;

/**
 * Each instance builds its own array; final stops reassignment, not element writes.
 */
public class FWebReadPIDLICEncData8 {
  // Byte substitution tables used to encode and decode license data.
  public final byte[] EncData = {
      0 /* placeholder */
      };
}
