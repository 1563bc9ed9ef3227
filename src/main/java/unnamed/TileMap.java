/*
 * Holds up to three layers of tile indices and a pixel scroll offset into them, and draws the
 * visible part from a shared tileset of 16-pixel tiles. After moveToTile it scrolls step by step
 * toward a target tile. Tile size, view size and map rows and columns are static, so the last
 * constructor or setMap call sets them for every instance. Each render call takes one scroll step
 * before drawing and tells MenuScene when the target is reached.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 游戏地图处理类 */
public final class TileMap {
	// 格子的宽和高
	public static int tileWidth;

	public static int tileHeight;

	/** 地图被分割成了多少行 */
	public static int mapRows;

	/** 地图被分割成了多少列 */
	public static int mapCols;

	/* 地图被分割后用存放的数组三个图层（[图层个数][地图的行索引][地图的列索引]) */
	private short[][][] tiles = new short[3][][];

	/** 地图在地图上的x,y值 */
	public int offsetX, offsetY;

	/** 当前地图渲染区域的宽度. */
	public static int viewWidth;

	/** 当前地图渲染区域的高度. */
	public static int viewHeight;

	private int scrollStep;// 移动的步长

	/** 目标点的位置 */
	private int targetCol, targetRow;

	/** 当前移动行进的方向 */
	private byte moveDir;

	/** 前进时每帧的滚屏步长 */
	private byte moveStep;

	/** 表示正在移动的旗帜 */
	private boolean moving;

	/**
	 * 构造函数
	 * @param vw 显示区域的宽度.
	 * @param vh 显示区域的高度.
	 * @param tile 地图每一块格子的宽度和高度，地图的每一块格子只能为正方形
	 */
	public TileMap(int vw, int vh, int tile) {
		this.viewWidth = vw;
		this.viewHeight = vh;
		this.tileHeight = tile;
		this.tileWidth = tile;
	}

	/**
	 * 得到地图的指定数据和一些设置
	 * @param ground 地图的底层
	 * @param ground2 地图的第二层
	 * @param ground3 地图的第三层
	 * @param moveStep 地图的滚屏步骤
	 */
	public final void setMap(final Image image,final short[][] ground, final short[][] ground2,
			final short[][] ground3,final int row,final int col,final int moveStep) {
		// Row and column counts come from layer 0 only; the other layers may be null, and
		// drawTiles skips null layers.
		this.scrollStep = moveStep;
		/** 得到地图的三层编号. */
		this.tiles[0] = ground;
		this.tiles[1] = ground2;
		this.tiles[2] = ground3;
		/** 得到地图的行列数. */
		this.mapRows = this.tiles[0].length;
		this.mapCols = this.tiles[0][0].length;
		/** 得到在地图中的位置 */
		this.offsetX = tileWidth * col;
		this.offsetY = tileHeight * row;
		/** 调整地图X方向位置. */
		if (this.offsetX > (tileWidth * this.mapCols - this.viewWidth)) {
			this.offsetX = tileWidth * this.mapCols - this.viewWidth;
		} else if (this.offsetX < 0) {
			this.offsetX = 0;
		}
		/** 调整地图Y方向位置. */
		if (this.offsetY > (tileHeight * this.mapRows - this.viewHeight)) {
			this.offsetY = tileHeight * this.mapRows - this.viewHeight;
		} else if (this.offsetY < 0) {
			this.offsetY = 0;
		}
	}

	/** 绘制地图，正在移动时先向目标位置滚动 */
	public final void render(final Graphics graphics) {
		// Each call moves at most one step, so a scroll spans several frames, and MenuScene is
		// told once, when alignToTarget reports arrival.
		if (this.moving) {
			if (this.alignToTarget()) {
				MenuScene.onScrollFinished();
			}
		}

		this.drawTiles(graphics, this.offsetX, this.offsetY);
	}

	/** 向上滚动，不越过地图上边界 */
	private void scrollUp(final int sy) {// 上
		// Called with a negative sy. A step that would pass 0 is skipped, leaving offsetY
		// unchanged, whereas scrollDown clamps to the bottom edge; scrollLeft follows the same
		// rule as this method.
		if ((offsetY + sy) >= 0) {
			this.offsetY += sy;
		}
	}

	private void scrollDown(final int sy) {// 下
		if ((offsetY + sy) < tileHeight * mapRows - viewHeight) {
			this.offsetY += sy;
		} else
			this.offsetY = tileHeight * mapRows - viewHeight;
	}

	private void scrollLeft(final int sx) {// 左
		if ((this.offsetX + sx) >= 0) {
			this.offsetX += sx;
		}
	}

	private void scrollRight(final int sx) {// 右
		if ((this.offsetX + sx) < tileWidth * mapCols - viewWidth) {
			this.offsetX += sx;
		} else
			this.offsetX = tileWidth * mapCols - viewWidth;
	}

	public final void scrollBy(final int sx, final int sy) {
		if (sx > 0) {
			this.scrollRight(sx);
		} else if (sx < 0) {
			this.scrollLeft(sx);
		}

		if (sy > 0) {
			this.scrollDown(sy);
		} else if (sy < 0) {
			this.scrollUp(sy);
		}
	}

	/**
	 * 当地图的坐标为(x,y)时，设置为地图定在(x,y)的位置
	 */
	public final void centerOn(final int x, final int y) {
		// Takes a pixel point and puts it at the view centre, clamped to the map. With a 240-pixel
		// view on a 40-column map, x 100 gives offset 0 and x 300 gives 180.
		if (x < this.viewWidth / 2) {
			this.offsetX = 0;
		} else if (x > this.tileWidth * this.mapCols - this.viewWidth / 2) {
			this.offsetX = tileWidth*mapCols - viewWidth;
		} else {
			this.offsetX = x - this.viewWidth / 2;
		}

		if (y < this.viewHeight / 2) {
			this.offsetY = 0;
		} else if (y > this.tileHeight * this.mapRows - this.viewHeight / 2) {
			this.offsetY = tileHeight*mapRows - viewHeight;
		} else {
			this.offsetY = y - this.viewHeight / 2;
		}
	}

	/**
	 * 设置前进方向并启动前进状态
	 * 
	 * @param endCol
	 *            最终到达的列
	 * @param endRow
	 *            最终到达的行
	 * @param direct
	 *            前进方向
	 * @param delta
	 *            前进时地图跳动的幅度
	 */
	public final void moveToTile(final int endCol, final int endRow,
			final byte direct, final byte delta) {
		// The end position is divided by a fixed 16, not by tileWidth. The targets are the first
		// visible row and column that keep that tile in view.
		this.targetCol = this.firstColumn(endCol/16);
		this.targetRow = this.firstRow(endRow/16);
       Log.debug("前进至地图行: "+this.targetRow);
       Log.debug("前进至地图列: "+this.targetCol);
		this.moveDir = direct;
		// Steps above 16 fall back to the scroll step given to setMap.
		this.moveStep = delta <= 16? delta:(byte)this.scrollStep;
		this.moving = true;
	}

	/** 依据当前状态设置可显示的第一个列值 **/
	private static int firstColumn(int col) {
		final int cols = viewWidth/tileWidth;
		int fcols = 0;
		final int neighbour = cols/2;

		// The column is clamped into the map first, and the result keeps it about half a view from
		// the left. With 15 visible columns on a 40-column map, neighbour is 7 and column 20 gives
		// 13.
		if(col < 0){
		  	col =  0;
		}else if(col > (mapCols -1)){
			col =  mapCols -1;
		}
		if(col + neighbour > (mapCols -1) ){		  
		   	// Near the right edge, the column where the scroll clamp stops, e.g. mapCols 40 with 15
		   	// visible columns gives 25.
		   	fcols =  (tileWidth * mapCols - viewWidth) / tileWidth;
	    } else if(col - neighbour < 0){		    	
		    fcols = 0;
	    }
	    else {
		   fcols = col - neighbour;
	    }
		return fcols;
	}

	/** 依赖当前状态设置可显示的第一个行值 */
	private static int firstRow(int row) {
		final int rows = viewHeight/tileHeight;
		int frows = 0;
		final int neighbour = rows/2;
		if(row < 0){
			row = 0;
		}else if(row > (mapRows -1)){
			row = mapRows -1;
		}
		if(row + neighbour > (mapRows -1) ){		  
		   frows =  (tileHeight * mapRows - viewHeight) / tileHeight;
	    }else if(row - neighbour < 0){		    	
		    frows = 0;
	    }else {
		    frows = row - neighbour;
	    }	
		return frows;
	}

	/** 依据当前的状态进行地图的绘制操作 */
	private void drawTiles(final Graphics gc,  int x, int y) {
		// These are the first tile row and column under the offset. The remainder of the offset
		// shifts drawing left and up, so partial tiles scroll smoothly.
		final int rows = y/tileHeight;
		final int cols = x/tileWidth;
		/** 画出下一屏下部和右部多余的地图. */
		final int drawCols = viewWidth/tileWidth + 2;
		final int drawRows = viewHeight/tileHeight + 2;
		/** 利用偏移量，制作滚屏动画. */
		int xx = 0, yy = 0;
		/** 画多个图层. */
		for (int i = -1; ++i < this.tiles.length;) {
			if (this.tiles[i] == null) {
				continue;
			}
			yy = -(y%tileHeight);
			for (int j = rows-1; ++j < rows + drawRows;) {
				xx = -(x%tileWidth);
				for (int k = cols-1; ++k < cols + drawCols;) {
					// Each cell is checked against this layer's own dimensions before it is read.
					if (j < this.tiles[i].length && k < this.tiles[i][j].length && j >= 0 && k >= 0) {
						// Masked values are 1-based; a masked value of 0 or 1 gives an index of 0
						// or less and is not drawn.
						final int tileIndex = (this.tiles[i][j][k] & TileConst.INDEX_MASK) - 1;

						if ((tileIndex) > 0) {
                            final int transform = (this.tiles[i][j][k] & TileConst.TRANSFORM_MASK) >>> TileConst.TRANSFORM_SHIFT;
							// The tileset is a grid of 16-pixel tiles, tilesetCols wide; with 8
							// columns, index 19 comes from x 48, y 32.
							final int srcX = (tileIndex%TileConst.tilesetCols)*16;
							final int srcY = ((int)(tileIndex/TileConst.tilesetCols)) * 16;
							TileRenderer.drawRegion(gc, TileConst.tileset,srcX, srcY,16,16,transform, xx, yy, 0);

						}
						xx += this.tileWidth;
					}
				}
				yy += this.tileHeight;
			}
		}

	}
	
	
	/** 向目标位置滚动一步，已到达时返回true */
	private boolean alignToTarget() {
		// The current row and column are the offset divided by 16, so the target is reached once
		// the offset lies anywhere inside that tile.
		final int offRow = (this.targetRow) - this.currentRow();
		final int offCol = (this.targetCol) - this.currentCol();
		Log.debug("offrow=" + offRow + " : offcol=" + offCol);
		if (offRow == 0 && offCol == 0) {
			this.moving = false;
			return true;
		}
		// Direction 1 closes the row gap before the column gap, and any other direction does
		// columns first; each call scrolls one axis by moveStep.
		switch (this.moveDir) {
		case 1:
			if (offRow > 0) {
				this.scrollBy(0, this.moveStep);
			} else if (offRow < 0) {
				this.scrollBy(0, -this.moveStep);
			} else if (offCol > 0) {
				this.scrollBy(this.moveStep, 0);
			} else if (offCol < 0) {
				this.scrollBy(-this.moveStep, 0);
			}
			break;
		default:
			if (offCol > 0) {
				this.scrollBy(this.moveStep, 0);
			} else if (offCol < 0) {
				this.scrollBy(-this.moveStep, 0);
			} else if (offRow > 0) {
				this.scrollBy(0, this.moveStep);
			} else if (offRow < 0) {
				this.scrollBy(0, -this.moveStep);
			}
			break;
		}
		Camera.setPos(-offsetX, -offsetY);
		
		return false;
	}

	/*
	 * return the row it is in.
	 */
	private int currentRow() {
		return offsetY/16;
	}

	/*
	 * return the col it in
	 */
	private int currentCol() {
		return offsetX/16;
	}
	
}
