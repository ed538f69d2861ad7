/*
 * Holds a set of processing values: camera id, frame count, saturation, shadows, sharpness, and
 * the identifiers and file names of the LUT, config and profile in use. It also offers a copy
 * method and a multi-line text dump.
 */
package com;

public class Parameters {
    public int faceCount;

    public float focalLength;

    public boolean hasGainMap;

    public int frameCount;

    public String mCameraID;
    /**
     * Starts at 1023 unless set, and Build carries it over to the copy.
     */
    public int whiteLevel = 1023;

    public float saturation;
    public float shadows;
    public float sharpness;

    public String profileID;
    public String profileName;
    public String lutID;
    public String lutFilename;
    public String configID;
    public String configFilename;
    public String configNickname;

    /**
     * Parses obj's text as a float and formats it with two decimals in the default locale, e.g.
     * 1.5 gives "1.50", or "1,50" where the locale uses a comma. Non-numeric text throws
     * NumberFormatException.
     */
    private String FltFormat(Object obj) {
        return String.format("%.2f", Float.valueOf(Float.parseFloat(obj.toString())));
    }
    
    /**
     * Joins "AGC", Globals.GcamVersion and Version.version.
     */
    public static String getVersion() {
        return "AGC"+Globals.GcamVersion+" " + Version.version;
    }
 
    /**
     * Returns a new object with every field copied except faceCount, which stays 0; the strings
     * are shared, not duplicated.
     */
    public Parameters Build() {
        Parameters parameters = new Parameters();
        parameters.whiteLevel = this.whiteLevel;
        parameters.hasGainMap = this.hasGainMap;
        parameters.frameCount = this.frameCount;
        parameters.mCameraID = this.mCameraID;
        
        parameters.saturation = this.saturation;
        parameters.shadows = this.shadows;
        parameters.sharpness = this.sharpness;
        parameters.focalLength = this.focalLength;
        
        parameters.lutID = lutID;
        parameters.lutFilename = lutFilename;

        parameters.configID = this.configID;
        parameters.configFilename = this.configFilename;
        parameters.configNickname = this.configNickname;
        
        parameters.profileID = profileID;
        parameters.profileName = profileName;
        
        return parameters;
    }
    
    /**
     * Lists the ids, file names, nickname, frame count and version, one "name=value" per line. The
     * float values, face count, white level and gain-map flag are left out.
     */
    @Override
    public String toString() {
        return    "CameraID=" + this.mCameraID +
             "\nFrameCount=" + this.frameCount +
               "\nconfigID=" + this.configID +
                  "\nlutID=" + this.lutID +
           "\nlutFilename=" + this.lutFilename +
        "\nconfigFilename=" + this.configFilename +
       "\nconfigNickname=" + this.configNickname +
           "\nprofileID=" + this.profileID +
         "\nprofileName=" + this.profileName +
                "\nVersion=" + getVersion();
    }
}
