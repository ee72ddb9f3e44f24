/*
 * Runs one shot off the UI thread. It locks the cue and steps its offset every 40 ms until
 * stepOffset returns zero or less, then resets it. It then shoots balls.get(0) at the cue angle
 * with speed set by the power bar fill. Afterwards it unlocks and hides the cue, plays sound 0 if
 * sound is on, and counts the shot.
 */
package com.bralanor.bill;

//计算击球力量的线程，控制CueGuide并做了击球后的操作
public class ShotThread extends Thread {

    private boolean running = true;

    private int sleepMs = 40;
    
    GameView game;

    public ShotThread(GameView game) {
        this.game = game;
    }

    @Override
    public void run() {
    	game.cueGuide.setLocked(true);    	
        while(running) {
            if(game.cueGuide.stepOffset() <= 0){
            	game.cueGuide.reset();
            	break;
            }
            try {
                Thread.sleep(sleepMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        //按力度尺比例计算击球速度
        // Ball.maxSpeed scaled by the filled share of the power bar.
        float shootSpeed = game.powerBar.getFillHeight()
        		/ game.powerBar.getBarHeight() * Ball.maxSpeed;
        float pointAngle = game.cueGuide.getAngle();
        game.balls.get(0).shoot(shootSpeed, pointAngle);
        game.cueGuide.setLocked(false);
        game.cueGuide.setVisible(false);
        
        if(game.activity.isSoundOn()){
        game.playSound(0, 0);
        }
        game.activity.shotCount++;
        
    }
    
}
