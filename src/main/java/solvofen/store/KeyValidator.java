/*
 * Validates registration keys made of four groups of four hex digits separated by dashes. parseKey
 * checks the format, unmixes the first three groups (48 bits) into creationTimeBinStr, and then
 * verifies the last group: two CRC nibbles computed from the creation-time text and two version
 * nibbles that must equal AppStatus's values. checkRegKey2 repeats the CRC and version check with
 * TYPE_FULL and also requires its own unmixed creation time to equal the one parseKey stored, so
 * parseKey must have succeeded on the same instance first. Results are codes: 0 for success, -10
 * for null or wrong length, -12 for a bad character, -11 for a creation-time failure or mismatch,
 * -13 for a CRC failure and -15 for a version mismatch.
 */
package solvofen.store;

import app.util.BinaryStrings;
import app.util.CrcBuilder;
import app.util.Log;
import solvofen.AppStatus;

public class KeyValidator
{
        public static final String APP_NAME = "SolvoFen_J2ME";

    public static final int KEY_BITS_33 = 33;

    /**
     * 12 hex digits at 4 bits each give 48 bits.
     */
    public static final int KEY_MARKER_48 = 48;
    
    

        public static final int KEY_MARKER_12 = 12;
    /**
     * The last group is 4 hex digits, or 16 bits, split into four 4-bit fields.
     */
    public static final int KEY_MARKER_16 = 16;



     public static final int KEY_MARKER_4= 4;


    public static final int KEY_MARKER_116 = 116;

    /**
     * Key types.
     */

    public static final int TYPE_NONE = 0;
    /**
     * These values are passed as the third argument of unmixBinary: parseKey uses 1 for the
     * creation time and TYPE_DEMO for the last group, while checkRegKey2 uses TYPE_FULL for both.
     */
    public static final int TYPE_DEMO = 1;
    public static final int TYPE_FULL = 2;


    /**
     * Holds the binary representation of the time when the key was created.
     */
    public String creationTimeBinStr;

    public int code;

    /**
     * creationTimeBinStr is set as a side effect even when the later CRC or version check fails.
     */
    public int parseKey(String key)
    {
        Log.log("ParseKey(" + key + "): ");

        // A zero result guarantees 19 characters with dashes at indexes 4, 9 and 14, so the
        // substrings below stay in range.
        int operAll = checkFormat(key);

        if (operAll != 0)
        {
            return operAll;
        }

        // The key consists of four groups of four hex digits separated by '-'.

        final String mixedEncCreationTime = key.substring(0, 4) +
                key.substring(5, 9) + key.substring(10, 14);

        Log.log("mixedCreationTimeInHex: " + mixedEncCreationTime);

        final String crcAndVersionInCustIDMixed = key.substring(15, 19);
        Log.log("crcAndVersionInCustIDMixed: " + crcAndVersionInCustIDMixed);

        // Bit length of the creation time part.
        int KEY_MARKER = KEY_MARKER_48;

        // The result is kept in the field for the comparison in checkRegKey2, and it is null when
        // unmixing fails.
        creationTimeBinStr = BinaryStrings.unmixBinary(mixedEncCreationTime,
                KEY_MARKER, 1);

        if (creationTimeBinStr == null)
        {
            return -11;
        }

        int result = checkCRCAndVersions2(mixedEncCreationTime, crcAndVersionInCustIDMixed,
                TYPE_DEMO);

        if (result != 0)
        {
            return result;
        }

        return 0;
    }

    private int checkCRCAndVersions2(String mixedEncCreationTime,
        String mixedCRCAndVersions, int keyType)
    {
        Log.log("checkCRCAndVersions(" + mixedEncCreationTime + ", " + mixedCRCAndVersions + ", " + keyType + "): START ");

        // The CRC is built from the mixed hex text of the first three groups, not from the unmixed
        // bits.
        CrcBuilder crcBuilder = new CrcBuilder(mixedEncCreationTime);

        boolean operOK = crcBuilder.buildCrc();

        if (!operOK)
        {
            Log.log("operOK = crcBuilder.buildCRCOn(); ");
            return -13;
        }

        byte crcEvenParsed = crcBuilder.getCrcOdd();
        byte crcOddParsed = crcBuilder.getCrcEven();

        // The 16-bit string is split as follows: bits 0-3 and 4-7 are the CRC nibbles, 8-11 the
        // app version, and 12-15 the minimum version.
        final String unMixedCRCAndVersions = BinaryStrings.unmixBinary(
                mixedCRCAndVersions, KEY_MARKER_16, keyType);

        Log.log("----------unMixedCRCAndVersions: " + unMixedCRCAndVersions);


        // Parsing four binary digits gives a value from 0 to 15; for example, "1011" gives 11.
        byte crcEvenInKey = Byte.parseByte(unMixedCRCAndVersions.substring(0, 4), 2);
        byte crcOddInKey = Byte.parseByte(unMixedCRCAndVersions.substring(4, 8), 2);

        if (crcEvenParsed != crcEvenInKey ||
                crcOddParsed != crcOddInKey)
        {
            Log.log(crcEvenParsed + "!=" + crcEvenInKey +  "|| " + crcOddParsed+ "!=" + crcOddInKey + "): ");

            return -13;
        }

        final byte appVersionInKey = Byte.parseByte(
                unMixedCRCAndVersions.substring(8, 12), 2);

        final byte appMinVersionInKey = Byte.parseByte(
                unMixedCRCAndVersions.substring(12, KEY_MARKER_16), 2);

        // Both versions must match exactly, so a key carrying any other value returns -15.
        if ((AppStatus.dbVersion != appVersionInKey) ||

            (AppStatus.dbMinVersion != appMinVersionInKey))
        {
            return -15;
        }

        Log.log("checkCRCAndVersions(" + mixedEncCreationTime + ", " + mixedCRCAndVersions + ", " + keyType + "): DONE w/o error ");
                
        return 0;
    }


    /**
     * Checks the format and the general structure of the RegKey.
     *
     * @param key The RegKey to check.
     */

    int checkFormat(String key)
    {
        // Null is tested before length, so a null key returns -10 instead of throwing.
        if (key == null || key.length() != 19)
        {
            return -10;
        }

        final int trialKeyLength = key.length();

        final char[] reversedKeyChars = key.toCharArray();

        for (int i = 0; i < trialKeyLength; i++)
        {
            // (i + 1) % 5 is 0 only at i = 4, 9 and 14, so exactly those positions must be dashes.
            if ((i + 1) % 5 != 0)
            {
                // Uppercase A-F passes as well as lowercase; the writes go to the array from
                // toCharArray, so key itself is unchanged.
                if (reversedKeyChars[i] >= 'A' && reversedKeyChars[i] <= 'F')
                {
                    reversedKeyChars[i] = (char) (reversedKeyChars[i] + Character.digit('a', 10) -
                            Character.digit('A', 10));
                }
                else if ((reversedKeyChars[i] >= '0' && reversedKeyChars[i] <= '9') ||
                        (reversedKeyChars[i] >= 'a' && reversedKeyChars[i] <= 'f'))
                {
                    continue;
                }
                else
                {
                    // Any character outside 0-9, a-f and A-F in a digit position returns -12.
                    return -12;
                }
            }
            else
            {
                if (reversedKeyChars[i] != '-')
                {
                    return -12;
                }
            }
        }

        return 0;
    }

    /**
     * If parseKey was not called first, creationTimeBinStr is null, equals returns false, and the
     * result is -11.
     */
    public int checkRegKey2(String regKey)
    {
        Log.log("checkRegKey(" + regKey + "): ");

        int operAll = checkFormat(regKey);

        if (operAll != 0)
        {
            return operAll;
        }

        // The key consists of four groups of four hex digits separated by '-'.

        final String mixedEncCreationTime = regKey.substring(0, 4) +
                regKey.substring(5, 9) + regKey.substring(10, 14);

        Log.log("mixedCreationTimeInHex: " + mixedEncCreationTime);

        final String crcAndVersionInCustIDMixed = regKey.substring(15, 19);
        Log.log("crcAndVersionInCustIDMixed: " + crcAndVersionInCustIDMixed);

        // Bit length of the creation time part.
        int marker = KEY_MARKER_48;

        // Unlike parseKey, the CRC and version check runs before the creation time is unmixed, and
        // it uses TYPE_FULL.
        int result = checkCRCAndVersions2(mixedEncCreationTime, crcAndVersionInCustIDMixed,
                TYPE_FULL);

        if (result != 0)
        {
            return result;
        }

        Log.log("checkCRCAndVersions(): passed" );

        // TYPE_FULL is used here where parseKey used 1, and the two unmixed strings must still be
        // identical.
        String parsedCreationTimeRegKeyBinStr = BinaryStrings.unmixBinary(
                mixedEncCreationTime, KEY_MARKER_48, TYPE_FULL);

        if (parsedCreationTimeRegKeyBinStr == null)
        {
            return -11;
        }

        Log.log("StringTools.getUnInvertedAndUnMixedHexStrAsBinDigitsStr(): passed" );

        Log.log("parsedCreationTimeRegKeyBinStr: " + parsedCreationTimeRegKeyBinStr);
        Log.log("parsedCreationTimeBinStr: " + creationTimeBinStr);

        if (!parsedCreationTimeRegKeyBinStr.equals(creationTimeBinStr))
            return -11;

        return 0;
    }

    public int getCode()
    {
        return code;
    }
}
