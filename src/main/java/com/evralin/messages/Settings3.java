/*
 * Carries four optional settings, a level, a mode string, an owner string and an enabled flag, and
 * reads and writes them as fields 1 to 4. Each is emitted only when its flag shows it was set or
 * read.
 */
package com.evralin.messages;

public class Settings3 implements com.talvora.stream.Writable
{

    /**
     * getLevel returns the default of 1, but levelSet starts false, so writeTo omits field 1 until
     * setLevel or a read marks it.
     */
    protected int level = 1;
    protected boolean levelSet = false;

    protected String mode;
    protected boolean modeSet = false;

    protected String owner;
    protected boolean ownerSet = false;

    /**
     * enabled reads false until set. enabledSet tells an explicit false, which is written, apart
     * from no value, which is not.
     */
    protected boolean enabled;
    protected boolean enabledSet = false;

    public Settings3()
    {
        super();
    }
    
    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
        this.levelSet = true;
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
        this.modeSet = true;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
        this.ownerSet = true;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        this.enabledSet = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException
    {

        if (levelSet)
        {
            output.writeInt32(1, level);
        }

        if (modeSet)
        {
            output.writeString(2, mode);
        }

        if (ownerSet)
        {
            output.writeString(3, owner);
        }

        if (enabledSet)
        {
            output.writeBool(4, enabled);
        }

    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException
    {
        for (;;)
        {
            // Tags are field*8 plus wire type: 8 and 32 are varints for fields 1 and 4, and 18 and
            // 26 are strings for fields 2 and 3. A tag of 0 ends the loop, and other tags are
            // skipped.
            int tag = input.readTag();
            switch(tag)
            {
                case 0:
                    return;
                case 8:
                    level = input.readInt32();
                    levelSet = true;
                    break;
                case 18:
                    mode = input.readString();
                    modeSet = true;
                    break;
                case 26:
                    owner = input.readString();
                    ownerSet = true;
                    break;
                case 32:
                    enabled = input.readBool();
                    enabledSet = true;
                    break;
                default:
                    input.skipField(tag);
            }
        }
    }
}
