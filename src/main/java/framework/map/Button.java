/*
 * Draws and hit-tests an on-screen touch button pad, picking a frame set and a collision-area set
 * from whichever subsystem is current. The constructor caches three collision-area arrays from one
 * joystick animation. isKeyButtonPressed maps a touch point to an index kept in the static
 * buttonId and may switch state to B_PRESSED. paint then draws the matching pressed frame and
 * usually drops back to B_NORMAL, so a touch must be processed before the next paint for its
 * highlight to appear. On the main map, paint also overlays item and skill shortcut icons with a
 * shrinking cooldown cover.
 */
package framework.map;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.util.Painter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Button {

	public static final int B_NORMAL = 0;
	public static final int B_PRESSED = 1;
	/**
	 * Static, so every instance shares it. isKeyButtonPressed resets it to -1 before testing. It
	 * sets 4 without any hit test when the game is paused, the movie subsystem is current, or a
	 * script is active.
	 */
	public static int buttonId;
	public int state;
	/**
	 * Set 0 is the main pad, set 1 is used by cover with erji, info and mm state 3, and set 2 is
	 * used by bigmap. Area coordinates are offsets from the scene centre, turned into absolute
	 * positions by resetX and resetY.
	 */
	private CollisionArea[][] buttonColl = new CollisionArea[3][];
	private Playerr buttonAni = new Playerr("/rpg/sprite/JoyStick");
	 
	int ux;
	int uy;

	public Button() {
		// These frame numbers pair with the pressed frames in paint: set 0 uses 1+buttonId, set 1
		// uses 17+buttonId and set 2 uses 24+buttonId.
		buttonColl[0] = buttonAni.getFrame(0).getCollisionAreas();
		buttonColl[1] = buttonAni.getFrame(16).getCollisionAreas();
		buttonColl[2] = buttonAni.getFrame(23).getCollisionAreas();
		
		setState(B_NORMAL);
		// The pad is drawn at the screen centre, while hit areas and icons are placed from the
		// scene size through resetX and resetY.
		ux = Global.scrWidth / 2;
		uy = Global.scrHeight / 2;

	}

	public void setState(int state) {
		this.state = state;
		changeState(state);
	}

	/**
	 * Both branches are empty, so setState currently only stores the value.
	 */
	public void changeState(int state) {
		switch (state) {
		case B_PRESSED:
			break;
		case B_NORMAL:
			break;
		}
	}

	public void paint(Graphics g) {

		// Nothing is drawn until loading reaches 100 or while the game is paused.
		if(SimpleGame.loadingProgress < 100) return;//loading 没有完成
		if(SimpleGame.instance.isPaused()) return;//菜单产生时
		// The icons are drawn first, under the button image painted further down.
		if(SimpleGame.instance.currSubSys ==  SimpleGame.instance.mm && ((SimpleGame.instance.mm.state != 3) && Global.noneActiveScript))
		{
			if (SimpleGame.instance.isPaused())return;
			drawItemIcon(g);// 画物品Icon
			drawSkillIcon(g);// 画魔法Icon
		}
		
		// Cover state 1 without erji draws no pad at all.
		if (SimpleGame.instance.currSubSys == SimpleGame.instance.cover
				&& SimpleGame.instance.cover.state == 1 
				&& !SimpleGame.instance.cover.cg.erji) 
		{
			return;
		}
		
		
		if (SimpleGame.instance.currSubSys == SimpleGame.instance.cover
				&& SimpleGame.instance.cover.state == 1 
				&& SimpleGame.instance.cover.cg.erji) 
		{
			// A pressed button is drawn highlighted for a single paint and then reverts. For
			// example, buttonId 3 shows frame 20 once, then frame 16 again.
			switch (state) {
			case B_NORMAL:
				buttonAni.getFrame(16).paintFrame(g, ux, uy);
				break;
			case B_PRESSED:
				buttonAni.getFrame(17 + buttonId).paintFrame(g, ux, uy);
				setState(B_NORMAL);
				break;
			}
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.info) { // 属性界面、技能界面
			switch (state) {
			case B_NORMAL:
				buttonAni.getFrame(16).paintFrame(g, ux, uy);
				break;
			case B_PRESSED:
				buttonAni.getFrame(17 + buttonId).paintFrame(g, ux, uy);
				setState(B_NORMAL);
				break;
			}
			
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.cover && SimpleGame.instance.cover.state == 14){
			return;//不显示vbutton按钮
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.moreRecommend){ //更多游戏（推荐界面）
			return;//不显示vbutton按钮
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.movie){ //CG开场界面
			return;//不显示vbutton按钮
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.mm && SimpleGame.instance.mm.state == 3){
			switch (state) {
			case B_NORMAL:
				buttonAni.getFrame(16).paintFrame(g, ux, uy);
				break;
			case B_PRESSED:
				buttonAni.getFrame(17 + buttonId).paintFrame(g, ux, uy);
				setState(B_NORMAL);
				break;
			}
		}else if (SimpleGame.instance.currSubSys == SimpleGame.instance.bigmap) { // 地图界面时
			switch (state) {
			case B_NORMAL:
				buttonAni.getFrame(23).paintFrame(g, ux, uy);
				break;
			case B_PRESSED:
				buttonAni.getFrame(24 + buttonId).paintFrame(g, ux, uy);
				setState(B_NORMAL);
				break;
		}	
		} else if (SimpleGame.instance.currSubSys == SimpleGame.instance.cover && SimpleGame.instance.cover.state == 0){
			return;
		}else {// Button显示
			// While a script is active, the default pad is not drawn.
			if (Global.noneActiveScript) {
				// With multi-touch and any key held, the pressed highlight is dropped before
				// drawing.
				if(Global.multiPoint && (Global.Left() || Global.Right() || Global.Up() || Global.Down() || Global.Fire())){
					setState(B_NORMAL);
				}
				switch (state) {
				case B_NORMAL:
						buttonAni.getFrame(0).paintFrame(g, ux, uy);
						break;
				// Ids 0 to 3 stay pressed while a direction key is held; every other id reverts
				// after one paint.
				case B_PRESSED:
						// Ids 11 and 12 are the item shortcut slots. Their pressed frame shows
						// only when the hero owns that item, matching what drawItemIcon draws.
						if(buttonId == 11 && !Global.herobox.have(Global.kuaijieXingWuId)){
							buttonAni.getFrame(0).paintFrame(g, ux, uy);
						}else if(buttonId == 12 && !Global.herobox.have(Global.kuaijieJingWuId)){
							buttonAni.getFrame(0).paintFrame(g, ux, uy);
						}else{
							buttonAni.getFrame(1 + buttonId).paintFrame(g, ux, uy);
						}
						// 方向键按住时保持按下状态
						if(buttonId > 3  || !(Global.Left() || Global.Right() || Global.Up() || Global.Down() ))
							setState(B_NORMAL);
						break;
				}
			}
		}
	}
	
	private void drawSkillIcon(Graphics g){

		// Skill slot i uses area i+6 of set 0 and overlay frame 7+i; a value of -1 marks an empty
		// slot. The icon sheet has six equal columns, and skill n uses column n+2 because columns
		// 0 and 1 hold the two item icons.
		for (int i = 0;i< Global.heroMoFaJian.length;i++){
			int WIDTH = SimpleGame.instance.mm.map.skillicon.getWidth() / 6;
			int HEIGHT = SimpleGame.instance.mm.map.skillicon.getHeight();
			if (Global.heroMoFaJian[i] != -1){
				Painter.drawRegion(g,SimpleGame.instance.mm.map.skillicon,
						resetX(buttonColl[0][i+6].x) + (((buttonColl[0][i+6].width) - WIDTH) / 2 ),
						resetY(buttonColl[0][i+6].y) + (((buttonColl[0][i+6].height) - HEIGHT) / 2 ),
						WIDTH * (Global.heroMoFaJian[i]+2),
						0,
						WIDTH,
						HEIGHT,
						Sprite.TRANS_NONE);
				
				buttonAni.getFrame(7+i).paintFrame(g, Global.sceneWidth >> 1, Global.sceneHeight >> 1);
			}
			// 画冰冻状态
			WIDTH = SimpleGame.instance.mm.map.iceskill.getWidth();
			HEIGHT = SimpleGame.instance.mm.map.iceskill.getHeight();
			if (Global.heroMoFaJian[i] != -1 && Global.kuaijielengqueTime[Global.heroMoFaJian[i]] > 0 ){
				//把剩余的冰冻时间转换为象素
				int yishixiandeICECD = (Global.kuaijielengqueTime[Global.heroMoFaJian[i]] * SimpleGame.instance.mm.map.iceskill.getHeight()) / Global.magics[Global.heroMoFaJian[i]].coolDown;
				// The clip keeps only the top rows of the ice image; anchor 0 in drawImage means
				// top-left.
				g.setClip(resetX(buttonColl[0][i+6].x) + (((buttonColl[0][i+6].width) - WIDTH) / 2 ),
						resetY(buttonColl[0][i+6].y) + (((buttonColl[0][i+6].height) - HEIGHT) / 2 ),
						SimpleGame.instance.mm.map.iceskill.getWidth(),
						yishixiandeICECD);
				g.drawImage(SimpleGame.instance.mm.map.iceskill,
				resetX(buttonColl[0][i+6].x) + (((buttonColl[0][i+6].width) - WIDTH) / 2 ),
				resetY(buttonColl[0][i+6].y) + (((buttonColl[0][i+6].height) - HEIGHT) / 2 ),
				0);
				// The clip is restored to the whole scene so that later drawing is not cut off.
				g.setClip(0, 0, Global.sceneWidth, Global.sceneHeight);
			}
		}

		}
	
	/**
	 * Area 11 shows sheet column 1 with frame 14, and area 12 shows column 0 with frame 15. Each
	 * is drawn only while the hero holds that item.
	 */
	private void drawItemIcon(Graphics g){
		//绘制星物快捷键图标
		if(Global.herobox.have(Global.kuaijieXingWuId)){
				int WIDTH = SimpleGame.instance.mm.map.skillicon.getWidth() / 6;
				int HEIGHT = SimpleGame.instance.mm.map.skillicon.getHeight();
				Painter.drawRegion(g,SimpleGame.instance.mm.map.skillicon,
						resetX(buttonColl[0][11].x) + (((buttonColl[0][11].width) - WIDTH) / 2 ),
						resetY(buttonColl[0][11].y) + (((buttonColl[0][11].height) - HEIGHT) / 2 ),
						WIDTH,
						0,
						WIDTH,
						HEIGHT,
						Sprite.TRANS_NONE);	
				buttonAni.getFrame(14).paintFrame(g, Global.sceneWidth >> 1, Global.sceneHeight >> 1);
			}
		
		//绘制精物快捷键图标
		if(Global.herobox.have(Global.kuaijieJingWuId)){
			int WIDTH = SimpleGame.instance.mm.map.skillicon.getWidth() / 6;
			int HEIGHT = SimpleGame.instance.mm.map.skillicon.getHeight();
			Painter.drawRegion(g,SimpleGame.instance.mm.map.skillicon,
					resetX(buttonColl[0][12].x) + (((buttonColl[0][12].width) - WIDTH) / 2 ),
					resetY(buttonColl[0][12].y) + (((buttonColl[0][12].height) - HEIGHT) / 2 ),
					0,
					0,
					WIDTH,
					HEIGHT,
					Sprite.TRANS_NONE);	
			buttonAni.getFrame(15).paintFrame(g, Global.sceneWidth >> 1, Global.sceneHeight >> 1);
		}
	}

	 public void logic() {
		 switch (state) {
		 case B_PRESSED:
		 break;
		 case B_NORMAL:
		 break;
		 }
	 }

	private void drawNormal(Graphics g) {
		buttonAni.paint(g, Global.sceneWidth >> 1, Global.sceneHeight >> 1);
	}

	private void drawButton(Graphics g) {

		buttonAni.paint(g, Global.sceneWidth >> 1, Global.sceneHeight >> 1);
	}

	public void setButtonId(int id) {
		buttonId = id;
	}

	public int getButtonId() {
		return buttonId;
	}

	/**
	 * Returns false while loading, on cover state 1 without erji, on cover states 14 and 0, on
	 * moreRecommend, and on a main-pad miss. Every other case returns true even when no area was
	 * hit, leaving buttonId at -1.
	 */
	public boolean isKeyButtonPressed(int x, int y) {
		setButtonId(-1);
		if(SimpleGame.loadingProgress < 100) return false;//loading 没有完成
		if(SimpleGame.instance.isPaused()) {
			setButtonId(4);
			return true;// 菜单产生时
		}
		
		if(SimpleGame.instance.currSubSys ==  SimpleGame.instance.mm && SimpleGame.instance.mm.state != 3 && Global.noneActiveScript)
		{
			if (SimpleGame.instance.isPaused())return false;
		}
		if (SimpleGame.instance.currSubSys == SimpleGame.instance.bigmap) { // 地图界面时

			// Areas are tested in array order, so where two overlap the lower index wins.
			for (int i = 0; i < buttonColl[2].length; i++) {
				int resetX = resetX(buttonColl[2][i].x);
				int resetY = resetY(buttonColl[2][i].y);
				int w = buttonColl[2][i].width;
				int h = buttonColl[2][i].height;
				int[] pos = { resetX, resetY, resetX + w, resetY + h };
				if (isPressed(x, y, pos)) {
					setButtonId(i);
					// Hits on 6 to 9 and 11 to 13 record the id but do not enter B_PRESSED, so
					// paint shows no highlight for them. On the other sets only 11 and 12 can
					// highlight.
					if (i != 6
							&& i != 7
							&& i != 8
							&& i != 9
							&& i != 11
							&& i != 12
							&& i != 13)
						setState(B_PRESSED);
					return true;
				}
			}
			return true;
		}  else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.cover != null && SimpleGame.instance.currSubSys == SimpleGame.instance.cover
				&& SimpleGame.instance.cover.state == 1 
				&& SimpleGame.instance.cover.cg != null 
				&& !SimpleGame.instance.cover.cg.erji) {
			return false;
		} else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.cover != null && SimpleGame.instance.currSubSys == SimpleGame.instance.cover
				&& SimpleGame.instance.cover.state == 1 
				&& SimpleGame.instance.cover.cg != null 
				&& SimpleGame.instance.cover.cg.erji) {
			for (int i = 0; i < buttonColl[1].length; i++) {
				int resetX = resetX(buttonColl[1][i].x);
				int resetY = resetY(buttonColl[1][i].y);
				int w = buttonColl[1][i].width;
				int h = buttonColl[1][i].height;
				int[] pos = { resetX, resetY, resetX + w, resetY + h };
				if (isPressed(x, y, pos)) {
					setButtonId(i);
					if (i != 6
							&& i != 7
							&& i != 8
							&& i != 9
							&& i != 13)
						setState(B_PRESSED);
					return true;
				}
			}
			return true;
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.currSubSys == SimpleGame.instance.info){//属性和技能界面
			for (int i = 0; i < buttonColl[1].length; i++) {
				int resetX = resetX(buttonColl[1][i].x);
				int resetY = resetY(buttonColl[1][i].y);
				int w = buttonColl[1][i].width;
				int h = buttonColl[1][i].height;
				int[] pos = { resetX, resetY, resetX + w, resetY + h };
				if (isPressed(x, y, pos)) {
					setButtonId(i);
					if (i != 6
							&& i != 7
							&& i != 8
							&& i != 9
							&& i != 13)
						setState(B_PRESSED);
					return true;
				}
			}
			return true;
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.cover != null && SimpleGame.instance.currSubSys == SimpleGame.instance.cover && SimpleGame.instance.cover.state == 14){
			return false;//不响应vbutton按钮
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.currSubSys == SimpleGame.instance.moreRecommend){ //更多游戏（推荐界面）
			return false;//不响应vbutton按钮
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.currSubSys == SimpleGame.instance.movie){ //CG开场界面
			// During the movie any touch reports id 4, the same id given when paused.
			setButtonId(4);
			return true;
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.mm != null && SimpleGame.instance.currSubSys == SimpleGame.instance.mm && SimpleGame.instance.mm.state == 3){
			for (int i = 0; i < buttonColl[1].length; i++) {
				int resetX = resetX(buttonColl[1][i].x);
				int resetY = resetY(buttonColl[1][i].y);
				int w = buttonColl[1][i].width;
				int h = buttonColl[1][i].height;
				int[] pos = { resetX, resetY, resetX + w, resetY + h };
				if (isPressed(x, y, pos)) {
					setButtonId(i);
					if (i != 6
							&& i != 7
							&& i != 8
							&& i != 9
							&& i != 13)
						setState(B_PRESSED);
					return true;
				}
			}
			return true;
		}else if (SimpleGame.instance.currSubSys != null && SimpleGame.instance.cover != null && SimpleGame.instance.currSubSys == SimpleGame.instance.cover && SimpleGame.instance.cover.state == 0){
			return false;
		} else {
			// With no script active, the main pad's areas are tested; otherwise any touch counts
			// as id 4.
			if (Global.noneActiveScript) {
				for (int i = 0; i < buttonColl[0].length; i++) {
					int resetX = resetX(buttonColl[0][i].x);
					int resetY = resetY(buttonColl[0][i].y);
					int w = buttonColl[0][i].width;
					int h = buttonColl[0][i].height;
					int[] pos = { resetX, resetY, resetX + w, resetY + h };
					if (isPressed(x, y, pos)) {
						setButtonId(i);
						if (i != 6
								&& i != 7
								&& i != 8
								&& i != 9
								&& i != 13)
							setState(B_PRESSED);
						return true;
					}

				}
			} else {
				setButtonId(4);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Converts a centre-relative offset to an absolute scene x. For example, a width of 240 and
	 * offset -100 gives 20.
	 */
	private int resetX(int x) {
		return (Global.sceneWidth / 2) + x;// 将偏移归到正中心
	}

	private int resetY(int y) {
		return (Global.sceneHeight / 2) + y;// 将偏移归到正中心
	}

	/**
	 * pos holds left, top, right, bottom, and both edges count. For example, {10,20,50,60} accepts
	 * the point (50,60).
	 */
	public static boolean isPressed(int x, int y, int[] pos) {
		return x >= pos[0] && x <= pos[2] && y >= pos[1] && y <= pos[3];
	}

}
