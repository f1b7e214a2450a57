/*
 * Groups the four settings panels as tabs and passes each SetupFace call on to all of them in tab
 * order. getValueMap merges their result maps into one.
 */
package landelix.dialog.baseset;

import landelix.memory.EasyFinal;
import landelix.memory.MemoryField;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SetUpTabbed extends JTabbedPane implements SetupFace,EasyFinal {

	private SetupFace[] face;
	
	public SetUpTabbed(MemoryField memory, JDialog dia){
		
		// Array order is tab order, and the JPanel casts below need every entry to be a panel.
		face = new SetupFace[]{
		        new SetUp0(dia),
		        new SetUp1(dia),
		        new SetUp2(memory, dia),
		        new SetUp3(dia)
	    };
	    addTab("表示",(JPanel)face[0]);
	    addTab("動作",(JPanel)face[1]);
	    addTab("起動アプリ",(JPanel)face[2]);
	    addTab("その他",(JPanel)face[3]);
	}
	
	/**
	 * Every panel receives the whole map and picks out its own keys.
	 */
	public void fileLoad(HashMap<String, Object> map) {
	    for(int i = 0; i < face.length; i++) {
	        face[i].fileLoad(map);
	    }
	}
	
	public void setValueCompo() {
	    for(int i = 0; i < face.length; i++) {
	        face[i].setValueCompo();
	    }
	}
	
	public HashMap<String, Object> getValueMap() {
		HashMap<String,Object> mapSet = new HashMap<String,Object>();
		// i is declared outside the loop so the catch can report which panel failed. A panel that
		// rejects its input returns null, putAll(null) then throws, and the whole result becomes
		// null. Panels after it are not asked. On equal keys, a later panel's value wins.
		int i = 0;
		try{
		    for( ; i < face.length; i++) {
		        mapSet.putAll(face[i].getValueMap());
		    }
		} catch(Exception e) {
		    System.err.println(i + ": 設定値不正 SetUpTabbed#getValueMap()\n" + e);
		    return null;
			
		}
		return mapSet;
	}
}
