/*
 * Holds twenty-four string slots, each written through its setter exactly as given and read back
 * through its getter only after passing through DeviceInfo.decode. The class is final and
 * package-private, so only code in the same package can create or fill it. Fields start null and
 * stay null until set. There is no constructor logic, no order between slots and no state beyond
 * the fields, so a caller must call a setter before the matching getter if decode is to receive a
 * non-null value.
 */
package ir.lansatec.android.slspush.b;

final class SecureConfig {

    /**
     * Each field keeps the value in the form its setter received; decoding is left to read time,
     * so the object never holds the decoded text.
     */
    private String encodedValue1;
    private String encodedValue2;
    private String encodedValue3;
    private String encodedValue4;
    private String encodedValue5;
    private String encodedValue6;
    private String encodedValue7;
    private String encodedValue8;
    private String encodedValue9;
    private String encodedValue10;
    private String encodedValue11;
    private String encodedValue12;
    private String encodedValue13;
    private String encodedValue14;
    private String encodedValue15;
    private String encodedValue16;
    private String encodedValue17;
    private String encodedValue18;
    private String encodedValue19;
    private String encodedValue20;
    private String encodedValue21;
    private String encodedValue22;
    private String encodedValue23;
    private String encodedValue24;

    /**
     * Runs DeviceInfo.decode on every call with no caching, so repeated reads repeat the work and
     * always reflect the latest setter call; if the setter was never called, decode is handed
     * null.
     */
    public final String getEncodedValue1() {
        return DeviceInfo.decode(encodedValue1);
    }

    /**
     * Stores the argument unchanged with no check, so null or any string is accepted and replaces
     * the previous value.
     */
    public final void setEncodedValue1(String value) {
        this.encodedValue1 = value;
    }

    public final String getEncodedValue2() {
        return DeviceInfo.decode(encodedValue2);
    }

    public final void setEncodedValue2(String value) {
        this.encodedValue2 = value;
    }

    public final String getEncodedValue3() {
        return DeviceInfo.decode(encodedValue3);
    }

    public final void setEncodedValue3(String value) {
        this.encodedValue3 = value;
    }

    public final String getEncodedValue4() {
        return DeviceInfo.decode(encodedValue4);
    }

    public final void setEncodedValue4(String value) {
        this.encodedValue4 = value;
    }

    public final String getEncodedValue5() {
        return DeviceInfo.decode(encodedValue5);
    }

    public final void setEncodedValue5(String value) {
        this.encodedValue5 = value;
    }

    public final String getEncodedValue6() {
        return DeviceInfo.decode(encodedValue6);
    }

    public final void setEncodedValue6(String value) {
        this.encodedValue6 = value;
    }

    public final String getEncodedValue7() {
        return DeviceInfo.decode(encodedValue7);
    }

    public final void setEncodedValue7(String value) {
        this.encodedValue7 = value;
    }

    public final String getEncodedValue8() {
        return DeviceInfo.decode(encodedValue8);
    }

    public final void setEncodedValue8(String value) {
        this.encodedValue8 = value;
    }

    public final String getEncodedValue9() {
        return DeviceInfo.decode(encodedValue9);
    }

    public final void setEncodedValue9(String value) {
        this.encodedValue9 = value;
    }

    /**
     * Each getter depends on its own field alone: setting slot 10 changes what this method returns
     * and no other getter.
     */
    public final String getEncodedValue10() {
        return DeviceInfo.decode(encodedValue10);
    }

    public final void setEncodedValue10(String value) {
        this.encodedValue10 = value;
    }

    public final String getEncodedValue11() {
        return DeviceInfo.decode(encodedValue11);
    }

    public final void setEncodedValue11(String value) {
        this.encodedValue11 = value;
    }

    public final String getEncodedValue12() {
        return DeviceInfo.decode(encodedValue12);
    }

    public final void setEncodedValue12(String value) {
        this.encodedValue12 = value;
    }

    public final String getEncodedValue13() {
        return DeviceInfo.decode(encodedValue13);
    }

    public final void setEncodedValue13(String value) {
        this.encodedValue13 = value;
    }

    public final String getEncodedValue14() {
        return DeviceInfo.decode(encodedValue14);
    }

    public final void setEncodedValue14(String value) {
        this.encodedValue14 = value;
    }

    public final String getEncodedValue15() {
        return DeviceInfo.decode(encodedValue15);
    }

    public final void setEncodedValue15(String value) {
        this.encodedValue15 = value;
    }

    public final String getEncodedValue16() {
        return DeviceInfo.decode(encodedValue16);
    }

    public final void setEncodedValue16(String value) {
        this.encodedValue16 = value;
    }

    public final String getEncodedValue17() {
        return DeviceInfo.decode(encodedValue17);
    }

    public final void setEncodedValue17(String value) {
        this.encodedValue17 = value;
    }

    public final String getEncodedValue18() {
        return DeviceInfo.decode(encodedValue18);
    }

    public final void setEncodedValue18(String value) {
        this.encodedValue18 = value;
    }

    public final String getEncodedValue19() {
        return DeviceInfo.decode(encodedValue19);
    }

    public final void setEncodedValue19(String value) {
        this.encodedValue19 = value;
    }

    public final String getEncodedValue20() {
        return DeviceInfo.decode(encodedValue20);
    }

    public final void setEncodedValue20(String value) {
        this.encodedValue20 = value;
    }

    public final String getEncodedValue21() {
        return DeviceInfo.decode(encodedValue21);
    }

    public final void setEncodedValue21(String value) {
        this.encodedValue21 = value;
    }

    public final String getEncodedValue22() {
        return DeviceInfo.decode(encodedValue22);
    }

    public final void setEncodedValue22(String value) {
        this.encodedValue22 = value;
    }

    public final String getEncodedValue23() {
        return DeviceInfo.decode(encodedValue23);
    }

    public final void setEncodedValue23(String value) {
        this.encodedValue23 = value;
    }

    /**
     * Last slot; a new slot needs its own field, a getter that decodes and a setter that stores
     * the raw value, following this pattern.
     */
    public final String getEncodedValue24() {
        return DeviceInfo.decode(encodedValue24);
    }

    /**
     * Overwrites slot 24 only; nothing resets every slot at once, so clearing means calling each
     * setter with null or creating a new instance.
     */
    public final void setEncodedValue24(String value) {
        this.encodedValue24 = value;
    }
}
