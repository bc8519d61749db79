/*
 * A tappable image anchored at a world position: size becomes the half-diagonal of the image, draw
 * centres the image on its screen position, and contains tests a point against the image's
 * half-width and half-height box.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageButton extends Drawable {

	final Image image;

	ImageButton(int x, int y, Image image) {
		this.posX = x;
		this.posY = y;
		this.image = image;
		size = GameUtils.distance(0, 0, this.image.getWidth() / 2, this.image.getHeight() / 2);
	}

	public void draw(Graphics g) {
		g.drawImage(image, screenX(), screenY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public boolean contains(int x, int y) {
		final int halfWidth = image.getWidth() / 2;
		final int halfHeight = image.getHeight() / 2;
		if (x > this.posX - halfWidth && x < this.posX + halfWidth
				&& y > this.posY - halfHeight && y < this.posY + halfHeight) {
			return true;
		}
		return false;
	}
}
