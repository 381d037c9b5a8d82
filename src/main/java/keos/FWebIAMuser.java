/*
 * Holds one user's record as public string fields, each defaulting to empty, with no behaviour.
 */
package keos;

public class FWebIAMuser {
  public String id        = "";
  public String name      = "";
  public String status    = "";
  public String pwd       = "";
  public String dept_cd   = "";
  public String hired_dt  = "";
  public String ex_user_class = "";
  public String email     = "";
}
