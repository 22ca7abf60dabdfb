/*
 * Gathers cell and location details into static string fields that other classes read after
 * constructing an instance. The constructor fills the GSM area and cell ids, MCC and MNC from the
 * network operator, the last network-provider coordinates, and a reverse-geocoded address. It does
 * this only while latitude or longitude still hold the "1" placeholder, so once a fix is stored,
 * later instances change nothing. Any exception resets both coordinates to "1", so the next
 * instance tries again.
 */
package com.pelrovan.adsnet;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class LocationInfo {

    /**
     * "1" serves as both the default value and the "not yet known" marker. These fields are
     * static, so every instance and thread shares them.
     */
    public static String latitude = "1";
    public static String longitude = "1";
    public static String city = "1";
    public static String state = "1";
    public static String country = "1";
    public static String mcc = "1";
    public static String mnc = "1";
    public static String lac = "1";
    public static String cid = "1";
    Context context;

    public LocationInfo(Context context) {

        try {
            this.context = context;
            if (latitude.equals("1") || longitude.equals("1")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String networkOperator = tm.getNetworkOperator();

                // getCellLocation is cast to GsmCellLocation only on GSM phones. On other phone
                // types, lac and cid keep their earlier values.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
                    if (loc != null) {
                        lac = "" + loc.getLac();
                        cid = "" + loc.getCid();
                    }
                }


                if (!TextUtils.isEmpty(networkOperator)) {
                    // The operator string carries the MCC as its first three digits and the MNC as
                    // the rest; for example, "310260" gives mcc "310" and mnc "260". A string
                    // shorter than three characters throws, and the catch below handles it.
                    mcc = networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                }

                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastLocation != null) {
                    latitude = String.valueOf(lastLocation.getLatitude());
                    longitude = String.valueOf(lastLocation.getLongitude());
                    List<Address> addresses;

                    Geocoder gcd = new Geocoder(context, Locale.getDefault());
                    // Geocoder lookups can block and can throw, for example an IOException when no
                    // geocoding service is reachable. The catch then resets only the coordinates;
                    // mcc, mnc, lac and cid keep the values just set.
                    addresses = gcd.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                    // no address found for the place: the coordinates still stand
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getAddressLine(0);
                        state = addresses.get(0).getAddressLine(1);
                        country = addresses.get(0).getAddressLine(2);
                    }
                    Log.d("location zzt", "city : " + city + " , stateName : " + state + " , countryName : " + country);
                }

            }
        } catch (Exception ex) {
            latitude = "1";
            longitude = "1";
        }
    }
}
