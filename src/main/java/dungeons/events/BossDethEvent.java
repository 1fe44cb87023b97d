/*
 * Carries a boss death and lets listeners set a revive message and a health value, which starts at
 * 0.
 */
package dungeons.events;

public class BossDethEvent extends LokiDungeonsEvent{

    private int helth;
    private final String bossName;
    private final String dungeonName;
    private String noDeth = null;
    public BossDethEvent(String n, String d) {
	bossName = n;
	dungeonName = d;
	helth = 0;
    }
    @Override
    public String getDungeonName(){
        return dungeonName;
    }
    /**
     * Returns null until a non-empty message has been set.
     */
    public String getReviveMessage(){
	return noDeth;
    }
    /**
     * msg must not be null, because its length is read before any check.
     */
    public void setReviveMessage(String msg){
	// an empty message clears the revive message
	if(msg.length() == 0)
	    noDeth = null;
	else
	    noDeth = msg;
    }
    public String getBossName(){
	return bossName;
    }
    public int getHelth(){
	return helth;
    }
    public void setHelth(int helth){
	this.helth = helth;
    }
}
