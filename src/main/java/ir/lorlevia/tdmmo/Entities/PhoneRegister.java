/*
 * Plain holder pairing a phone number with a nickname, with no checks.
 */
package ir.lorlevia.tdmmo.Entities;

public class PhoneRegister {
    public String phoneno;
    public String nickname;
}
