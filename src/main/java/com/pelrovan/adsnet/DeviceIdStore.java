package com.pelrovan.adsnet;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdStore {

    Context context;
    private static String cachedId = "";

    public DeviceIdStore(Context _context) {
        this.context = _context;

        cachedId = readIdFromFile();

        if (cachedId.equals("")) {
            cachedId = generateDeviceId();
            saveIdToFile(cachedId);
        }

    }

    private void saveIdToFile(String _id) {
        String filename = "AndroidID.txt";
        String filepath = "/mnt/sdcard/";
        File myFile = new File(filepath, filename);

        FileOutputStream fOut;
        byte[] buffer = _id.getBytes();///write the string to a byte array

        try {
            fOut = new FileOutputStream(myFile);
            fOut.write(buffer);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }


    private String readIdFromFile() {

        String result = "";

        StringBuilder text = new StringBuilder();
        String filename = "AndroidID.txt";
        String filepath = "/mnt/sdcard/";
        File myFile = new File(filepath, filename);

        try {
            BufferedReader br = new BufferedReader(new FileReader(myFile));

            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            result = text.toString().trim();
        } catch (Exception ex) {

        }


        return result;
    }

    public String generateDeviceId() {
        String primaryIdentifier = "";
        primaryIdentifier = primaryIdentifier + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String buildProduct = Build.PRODUCT;

        long mostSignificant = primaryIdentifier.hashCode() + manufacturer.hashCode();
        long leastSignificant = Long.valueOf(buildProduct.hashCode()) << 32 | Long.valueOf(model.hashCode());

        UUID uuid = new UUID(mostSignificant, leastSignificant);
        return uuid.toString();
    }

    public String getDeviceId() {
        return cachedId;


    }
}
