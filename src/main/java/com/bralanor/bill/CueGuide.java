/*
 * Keeps the cue's aim around the cue ball as an angle in degrees and a gap between the cue and the
 * ball. GameView touches set the angle through aimAt, and draw renders the rotated cue bitmap and
 * a yellow aim line clipped to the table. For a shot, ShotThread locks the guide, calls stepOffset
 * until it returns zero or less, calls reset, and reads getAngle. GameView ignores touches while
 * the guide is locked or hidden.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

//击球线类，该类仅做了绘制和根据触点位置调整角度及力度的操作，所以物理上并不击打球，但类似的。
public class CueGuide{
	
	//白球
	Ball cueBall;
	
	// 角度
	private float angle = 0.0f;
	//球杆与球的间距
	float offset = GameConfig.cueGap;
	//是否可见
	private boolean visible = true;
	//是否锁定，不可操作
	private boolean locked;
	//角步长
	private final float angleStep = 0.2f;
	//单位步长
	private final float unitStep = 1.0f;
	//是否反向瞄准，由瞄准按钮切换
	private boolean reversed = true;
	//间距变化速度
	private float pullSpeed = 3f;
    private final float aimLineLength = Layout.aimLineLength;
    private final float pullBackSpeed = 3f;//往下拉的速度
    private final float snapSpeed = 10f;//往上弹的速度
    private final float maxOffset = 50f;
	
    Bitmap bitmap;
	float pivotX, pivotY; //旋转中心位置
	float cueX, cueY; //球杆图片绘制位置
	float width, height; //球杆图片宽高
	
	//构造函数
	public CueGuide(Bitmap bitmap, Ball cueBall) {
		// 保存球杆位图
		this.bitmap = bitmap;
		//保存白球
		this.cueBall = cueBall;
		
		// 获取位图大小
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	/**
	 * Steps are 0.2 degrees here and 1 degree in the turn methods. None of them wraps angle, which
	 * only feeds sin, cos and the rotation.
	 */
	public void nudgeAngleUp() {
		angle += this.angleStep;
	}
	
	public void nudgeAngleDown() {
		angle -= this.angleStep;
	}
	
	public void turnAngleUp() {
		angle += this.unitStep;
	}
	
	public void turnAngleDown() {
		angle -= this.unitStep;
	}
	
	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}
	
	public boolean isReversed() {
		return reversed;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	//假定击球点为白球，更改角度
	public void aimAt(float x, float y){
	    //假使x，y为白球外一坐标
	    //y轴坐标差
		float yDiff = y - (cueBall.getY() + Ball.radius +
				GameConfig.screenOffsetY);
		//x轴坐标差
		float xDiff = x - (cueBall.getX() + Ball.radius +
				GameConfig.screenOffsetX);

		//上面若白球中心坐标为(0, 0)则，(xDiff, yDiff)代表(x, y)与(0, 0)的x轴距离与y轴距离，Ball.radius则代表半径 
		if(!this.reversed){
			// With reversed false the angle points away from the touch instead of toward it.
			xDiff = -xDiff;
			yDiff = -yDiff;
		}

		//根据坐标差计算球杆角度
		if(yDiff >= 0){
			// Screen y grows downward, so 0 degrees points right and 90 points down. A touch 20 px
			// to the right gives -20/0 = -Infinity, atan -π/2, so angle 0; a touch straight below
			// gives 90.
			angle = (float)Math.toDegrees(Math.
					atan(-xDiff / yDiff) + Math.PI / 2);
		}
		else if(yDiff < 0) {
			// A touch straight above gives atan 0 plus 1.5π, so angle 270; this branch covers 180
			// to 360.
			angle = (float)Math.
					toDegrees(Math.atan(-xDiff / yDiff) + 1.5 * Math.PI);

		}        
	}
	
	//绘制球杆和瞄准线
	public void draw(Canvas canvas, Paint paint){
		if(!this.visible){
			return;
		}
		//旋转中心为白球中心（相对球杆图片）
        pivotX = width + 
        		this.offset + Ball.radius;
        //球杆图片的高度／2
        pivotY = height / 2;
        
        //球杆图片左上角位置
        cueX = cueBall.getX() - width -
        		this.offset;
        // The ball's x and y lie one radius up and left of its center. The cue bitmap is centered
        // on the ball vertically and ends offset px left of the ball.
        cueY = cueBall.getY() + Ball.radius - height / 2;
        
        //平移矩阵，定位的矩阵
        Matrix transMat = new Matrix();
        // setConcat(transMat, rotMat) first rotates about the ball center in bitmap space and then
        // translates, so the cue swings around the ball.
        transMat.setTranslate(cueX + GameConfig.screenOffsetX, cueY + 
        		GameConfig.screenOffsetY);
        
        //旋转矩阵
        Matrix rotMat = new Matrix();
        //绕着这点旋转
        rotMat.setRotate(angle, pivotX, pivotY);
        
        //转换矩阵
        Matrix transform = new Matrix();
        //合并平移和旋转
        transform.setConcat(transMat, rotMat);
        //从transform矩阵绘制到canvas上
        canvas.drawBitmap(bitmap, transform, paint);
        
        // save/restore limits the table clip to the aim line. The cue bitmap above and the
        // controls drawn later stay unclipped.
        canvas.save();
        //将瞄准线限制在桌面区域内
        canvas.clipRect(Layout.leftEdge + 
        		GameConfig.screenOffsetX, Layout.topEdge + 
        			GameConfig.screenOffsetY, Layout.rightEdge + 
        					GameConfig.screenOffsetX, Layout.bottomEdge + 
        							GameConfig.screenOffsetY);
        
        
        //瞄准线开始
        //角度转为弧度
        float radians = (float)Math.toRadians(this.angle);
        
        
        //瞄准线起点在白球边缘
        float startX = (float)(cueBall.getX() + GameConfig.screenOffsetX
        		+ Ball.radius + Ball.radius * Math.cos(radians));
        float startY = (float)(cueBall.getY() + GameConfig.screenOffsetY
        		+ Ball.radius + Ball.radius * Math.sin(radians));
        //先拿到起点坐标，再沿角度方向移动，即得终点，然后绘制直线
        float endX = startX + (float)(this.aimLineLength * Math.cos(radians));
        float endY = startY + (float)(this.aimLineLength * Math.sin(radians));
        
        paint.setColor(Color.YELLOW);

        paint.setAlpha(240);
        //用之前的画笔画直线
        canvas.drawLine(startX, startY, endX, endY, paint);
        
        canvas.restore();
        paint.setAlpha(255);
        
      //瞄准线结束
	}	
	
	//蓄力时更新球杆与球的间距
	public float stepOffset() {
		// Example: offset 48 becomes 51. The next call sees 51, flips the speed to -10 and returns
		// 41, then 31 and so on down to 1 and -9, where ShotThread stops.
		if(this.offset >= this.maxOffset){
			this.pullSpeed = -snapSpeed;
		}
		this.offset += this.pullSpeed;		
		return this.offset;
	}
	
	public void reset() {
		this.offset = GameConfig.cueGap;
		// pullSpeed must start at pullBackSpeed again, or the next pull would move inward at once.
		this.pullSpeed = pullBackSpeed;
	}
	
	//得到瞄准杆的角度
	public float getAngle(){
		return this.angle;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
