package solvofen.store;

/**
 * A labelled counter value.
 */
public class StoredValue
{
    /**
     * The name of the stored Value.
     */
    private String label;

    /**
     * The value to store.
     */
    long counter;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public long getCounter()
    {
        return counter;
    }

    public void setCounter(long counter)
    {
        this.counter = counter;
    }

    /**
     * Sets the counter value to 1 if its value is 0.
     *
     * @return always false.
     */
    public boolean initCounter()
    {
        boolean result = false;

        if (counter == 0)
        {
            counter = 1;
        }
        else
        {
            result = false;
        }

        return result;
    }
}
