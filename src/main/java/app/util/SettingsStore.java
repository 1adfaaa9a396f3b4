package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import solvofen.store.RecordStoreManager;

/**
 * This class is used to store persistent program settings.
 * <p>
 * This stores settings in the record store of the program.
 *
 */
public class SettingsStore {

    /**
     * Keys and values are Strings. Record 1 holds their count as an int followed by UTF key and
     * value pairs.
     */
    private Hashtable properties = new Hashtable();

    private boolean dirty;

    private MIDlet midlet;

    private static SettingsStore instance = null;

    /**
     * A different name opens a different store, without the saved settings.
     */
    private static final String recordStoreName = "Try";

    /**
     * The first MIDlet passed is kept and later arguments are ignored; synchronized so only one
     * instance is built.
     */
    public static synchronized SettingsStore getInstance(MIDlet midlet) throws IOException, RecordStoreException {
        if (instance == null) {
            instance = new SettingsStore(midlet);
        }
        return instance;
    }

    private SettingsStore(MIDlet midlet) throws IOException, RecordStoreException {
        this.midlet = midlet;
        load();
    }

    /**
     * Returns true if the supplied key has a value in this settings store.
     *
     * @param name
     */
    private boolean hasProperty(String name) {
        return getProperty(name) != null;
    }

    /**
     * Returns the stored string, or null when the key is absent.
     */
    private synchronized String getProperty(String name) {
        String str = (String) properties.get(name);
        if ((str == null) && (midlet != null) && (str != null)) {
            properties.put(name, str);
        }
        return str;
    }

    /**
     * Gets a boolean from this settings store. If a property key does not have a value, <code>defaultValue</code> is
     * returned. Values with the string true or 1 will be return a boolean value of true, all others are false.
     *
     * @param key
     * @param defaultValue - the default value to be returned if a value has not been set for the specified key
     * @return boolean value represented by the specified <code>key</code>
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String val = getProperty(key);
        if (val == null) {
            return defaultValue;
        } else {
            return (val.equals("true") || val.equals("1"));
        }
    }

    /**
     * Gets an int from this settings store. If a property key does not have a value or is not a number in string form,
     * <code>defaultValue</code> is returned.
     *
     * @param key
     * @param defaultValue - the default value to be returned if a value has not been set for the specified key
     * @return int value represented by the specified <code>name</code>
     */
    public int getInt(String key, int defaultValue) {
        String val = getProperty(key);
        if (val != null) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException nfe) {
                // keep fall through and return default
            }
        }
        return defaultValue;
    }

    /**
     * Get String identified by key. If a property key does not have a value <code>defaultValue</code> is
     * returned.
     *
     * @param key
     * @param defaultValue - the default value to be returned if a value has not been set for the specified key
     * @return String value represented by the specified <code>key</code>
     */
    public String getString(String key, String defaultValue) {
        String val = getProperty(key);
        return (val == null) ? defaultValue : val;
    }

    /**
     * Gets an application property from this settings store. This is a convenient way of getting the string-valued
     * properties of a MIDlet application suite.
     *
     * @param key
     * @param defaultValue - the default value to be returned if a value has not been set for the specified key
     * @return String value represented by the specified <code>key</code>
     */
    public String getAppProperty(String key, String defaultValue) {
        // Reads the application descriptor or manifest through the MIDlet, not this store, so
        // midlet must be non-null.
        String val = midlet.getAppProperty(key);
        return (val == null) ? defaultValue : val;
    }

    /**
     * Replaces everything in memory with the stored record and clears dirty. Errors propagate, but
     * the stream and the store are closed first.
     */
    private synchronized void load() throws IOException, RecordStoreException {
        dirty = false;
        properties.clear();

        RecordStore rs = null;
        DataInputStream dais = null;

        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            if (rs.getNumRecords() == 0) {
                // A new store gets an empty record, which becomes record 1, so save always has a
                // record to overwrite.
                rs.addRecord(null, 0, 0);
            } else {
                // Only record 1 is read, and its layout must match what save writes.
                byte[] settings = rs.getRecord(1);
                // An empty record leaves the properties empty.
                if (settings != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(settings);
                    dais = new DataInputStream(bais);
                    int numSettings = dais.readInt();
                    while (numSettings-- > 0) {
                        String key = dais.readUTF();
                        String value = dais.readUTF();
                        properties.put(key, value);
                    }
                }
            }
        } finally {
            StreamUtils.closeInputStream(dais);
            RecordStoreManager.closeStore(rs);
        }
    }

    /**
     * Writes the current settings back into the record store.
     * <p>
     * If there are no changes since the values were loaded, no write will be done.
     *
     * @param force write the settings back even if no property changes
     * @throws IOException
     * @throws RecordStoreException
     */
    public synchronized void save(boolean force) throws IOException, RecordStoreException {
        // Without changes since load or a set call, nothing is written unless forced.
        if (!dirty && !force) {
            return;
        }

        RecordStore rs = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);

        Log.log("save(): Saving props to record store: ");
        try {
            // The count comes first because load reads exactly that many pairs.
            daos.writeInt(properties.size());
            for (Enumeration iter = properties.keys(); iter.hasMoreElements();) {
                String name = (String) iter.nextElement();
                String val = properties.get(name).toString();
                daos.writeUTF(name);
                daos.writeUTF(val);
            }

            byte[] bytes = baos.toByteArray();
            // Opens without creating; load has already created the store and record 1.
            rs = RecordStore.openRecordStore(recordStoreName, false);
            rs.setRecord(1, bytes, 0, bytes.length);
            Log.log("save(): Saving props to record store: done");
        } catch (Exception ex) {
            Log.logExceptionWithMessage(ex, "settings not saved");
        } finally {
            StreamUtils.closeOutputStream(daos);
            RecordStoreManager.closeStore(rs);
        }
    }

    /**
     * Sets a boolean in this settings store.
     *
     * @param key
     * @param value
     */
    public void setBoolean(String key, boolean value) {
        // Stored as "true" or "false", which getBoolean reads back.
        setString(key, value ? "true" : "false");
    }

    /**
     * Sets an int in this settings store.
     *
     * @param key
     * @param value
     */
    public void setInt(String key, int value) {
        setString(key, Integer.toString(value));
    }

    /**
     * Sets a String in this settings store. Returns true if the value was added to the SettingsStore, false if
     * key==null or value==null
     *
     * @param key - key for the setting
     * @param value - String value to be stored
     */
    public synchronized boolean setString(String key, String value) {
        // Hashtable refuses null keys and values, so they are rejected here with false.
        if (key == null || value == null) {
            return false;
        }
        properties.put(key, value);
        dirty = true;
        return true;
    }

}
