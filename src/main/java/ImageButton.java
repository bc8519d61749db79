import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageButton extends Drawable {

	final Image image;

	ImageButton(int x, int y, Image image) {
		this.x = x;
		this.y = y;
		this.image = image;
		size = GameUtils.distance(0, 0, this.image.getWidth() / 2, this.image.getHeight() / 2);
	}

	public void draw(Graphics g) {
		g.drawImage(image, screenX(), screenY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean contains(int x, int y) {
		final int halfWidth = image.getWidth() / 2;
		final int halfHeight = image.getHeight() / 2;
		if (x > this.x - halfWidth && x < this.x + halfWidth
				&& y > this.y - halfHeight && y < this.y + halfHeight) {
			return true;
		}
		return false;
	}
}
