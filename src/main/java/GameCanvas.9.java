import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// xxxx游戏的面板类
public class GameCanvas extends FullCanvas {

	int screenWidth = this.getWidth();
	int screenHeight = this.getHeight();
	protected int selectedState = -3;
	protected int backgroundMode = 0;

	GameLoop hero;
	int blinkTick = 0;

	int pendingCount = 0;

	int menuTop = 109;
	int fleeTimer = 120;

	int stage = 1; // 关卡
	int bufferSize = 0;

	// 游戏的资源图片
	Image imageBackground;
	Image iconImage;
	Image shadowImage;
	Image panelImage;
	Image buttonImage2;
	Image overlayImage;
	Image tileImage;
	Image titleImage;
	Image cornerImage;
	Image barImage2;
	Image barImage;
	Image fontImage;
	Image frameImage;
	Image cursorImage2;
	Image buttonImage3;
	Image crossImage;
	Image emblemImage;

	Image hintImage;

	Image[] frameImages = new Image[2];

	int keyActive = 0; // 按键激活
	// 键盘
	int leftHeld = 0;
	int rightHeld = 0;
	int upHeld = 0;
	int downHeld = 0;
	int fireHeld = 0;
	int key0Held = 0;
	int key7Held = 0;
	int key9Held = 0;
	int key1Held = 0;
	int key3Held = 0;
	
	// 键盘脉冲
	int upPulse = 0;
	int downPulse = 0;

	int leftPressed = 0;
	int rightPressed = 0;
	int softLeftHeld = 0; // 软键 左
	int fireTapped = 0;
	int softRightHeld = 0; // 软键 右
	int starHeld = 0;
	int hashHeld = 0;

	int key0Pulse = 0;
	int key7Pulse = 0;
	int key9Pulse = 0;
	int key1Pulse = 0;
	int key3Pulse = 0;

	String[] scoreNames = new String[7];
	int[] scores = new int[7];

	int maxStage = 1;

	int colorTick = 0; // 色彩的
	int animFrame = 0; // 当前动画帧计数器用于闪烁效果
	int barWidth = 50;

	int menuX = 40;
	int loadTick = 0; // 载入帧计数器

	int secretTimer = 0; // 秘技提示 显示计时器

	protected boolean secretModeOn = false; // 秘技模式是否启用
	protected boolean bossMode = false;
	protected boolean secretModeSaved = false; // 秘技模式是否保存
	protected boolean finished = false;
	protected boolean visible = true;
	protected boolean ended = false;

	/**
	 * Face 32 with style 1 is monospace bold. 0x14, used for every anchor here, is TOP|LEFT.
	 */
	Font font = Font.getFont(32, 1, Font.SIZE_SMALL);

	boolean debugLog = false;

	public void paint(Graphics g) {
		if (debugLog) {
			System.out.println((new StringBuffer()).append("paintstart=")
					.append(selectedState).toString());
		}

		g.setFont(font);
		// Mode 3 draws over the previous frame without clearing. Modes 2 and 3 also skip the
		// start-up and loading screens below.
		if (this.backgroundMode != 3) {
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		}

		if (this.backgroundMode != 2 && this.backgroundMode != 3) {

			// --------------------------------------
			// State: -3 | 启动画面
			// --------------------------------------
			if (selectedState == -3) {

				// 设置第一个剪辑区域
				g.setClip(0, (screenHeight - imageBackground.getHeight()) / 2
						, screenWidth
						, 55);
				if (animFrame > 10) {
					g.drawImage(this.imageBackground
							, (screenWidth - imageBackground.getWidth()) /2
							, (screenHeight - imageBackground.getHeight()) / 2
							, 0x14);
				}
				
				// 第二个剪辑区域
				g.setClip((screenWidth - imageBackground.getWidth()) /2
						, (screenHeight - imageBackground.getHeight()) / 2 + 55
						, animFrame * 10, 40);
				
				g.drawImage(imageBackground
						, (screenWidth - imageBackground.getWidth()) / 2
						, (screenHeight - imageBackground.getHeight()) / 2
						, 0x14);

			// --------------------------------------	
			// State: -2
			// --------------------------------------
			} else if (selectedState == -2) {

				g.drawImage(this.iconImage
						, (this.screenWidth - this.iconImage.getWidth()) / 2
						, (this.screenHeight - this.iconImage.getHeight()) / 2
						, 0x14);

			// --------------------------------------
			// State: -1 | logo 开机动画
			// --------------------------------------
			} else if (selectedState == -1) {

				g.setColor(0xdcdcdc);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0);
				g.drawRect(0, 0,
						screenWidth - 1,
						screenHeight - 1);
				
				g.drawImage(this.buttonImage2
						, (screenWidth - this.buttonImage2.getWidth()) / 2
						, screenHeight - 20
						, 0x14);
				
				int logo_offset = 0;

				// Frames 0-4 drop the logo in 16 px steps: frame 0 gives y 0, frame 4 gives y 64.
				// From frame 5 it rests at 61.
				if (animFrame < 5) {
					logo_offset = 4 - animFrame;
					logo_offset = 64 - logo_offset * 16;
				} else {
					logo_offset = 61;
				}

				// 画 logo
				g.drawImage(panelImage
						, (screenWidth - this.panelImage.getWidth()) / 2
						, logo_offset
						, 0x14);

				int logo_dot_x = (screenWidth - this.panelImage.getWidth()) / 2 + 54;
				int logo_dot_y = 64;

				// 点闪烁效果
				if (animFrame == 6) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					g.drawImage(this.shadowImage
							, logo_dot_x
							, logo_dot_y
							, 0x14);
				} else if (animFrame == 7) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					int ptr = -8;
					g.drawImage(this.shadowImage
							, logo_dot_x + ptr
							, logo_dot_y
							, 0x14);
				} else if (animFrame == 8) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					int ptr = -9;
					g.drawImage(this.shadowImage
							, logo_dot_x
							, logo_dot_y + ptr
							, 0x14);
				} else if (animFrame == 9) {
					g.setClip(logo_dot_x, logo_dot_y - 1, 8, 11);
					int ptr = -18;
					g.drawImage(this.shadowImage
							, logo_dot_x
							, logo_dot_y - 1 + ptr
							, 0x14);
				} else if (animFrame == 10) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					int ptr1 = -8;
					int ptr2 = -9;
					g.drawImage(this.shadowImage
							, logo_dot_x + ptr1
							, logo_dot_y + ptr2
							, 0x14);
				} else if (animFrame == 11) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					int ptr1 = -8;
					int ptr2 = -18;
					g.drawImage(this.shadowImage
							, logo_dot_x + ptr1
							, logo_dot_y + ptr2
							, 0x14);
				} else if (animFrame > 11) {
					g.setClip(logo_dot_x, logo_dot_y, 8, 9);
					int ptr1 = -8;
					int ptr2 = -27;
					g.drawImage(this.shadowImage
							, logo_dot_x + ptr1
							, logo_dot_y + ptr2
							, 0x14);
				}

			// --------------------------------------		
			// State: 0 或者 20 | loading
			// --------------------------------------
			} else if (selectedState == 0 || selectedState == 20) {

				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);

				String leftLoadString = "\u8C28\u4EE5\u6B64\u6E38\u620F\u732E\u7ED9";
				int loadingTobarPixelsLen_x = screenWidth - this.font
						.stringWidth(leftLoadString) - barWidth - 13;
				// Subtraction binds before >>, so this is (screenHeight - 15) / 2.
				int loadingTobarPixelsLen_y = screenHeight - 15 >> 1;
				
				if (selectedState == 0) {

					String centerStr1 = "\u8C28\u4EE5\u6B64\u6E38\u620F\u732E\u7ED9";
					int centerStr1X = screenWidth - font.stringWidth(centerStr1)
							>> 1;
					drawOutlinedText(g
							, centerStr1
							, centerStr1X
							, 80
							, 0xff0000
							, 0xe7e7e7
							, 0);

					String centerStr2 = "\u6297\u65E5\u6218\u4E89\u80DC\u5229"
						+ "60\u5468\u5E74";
					int centerStr2X = this.screenWidth - this.font
						.stringWidth(centerStr2) >> 1;
					drawOutlinedText(g
						, centerStr2
						, centerStr2X
						, 100
						, 0xff0000
						, 0xe7e7e7
						, 0);
					
					// 正在载入中
					leftLoadString = "\u8f7d\u5165\u4e2d.. ";
					loadingTobarPixelsLen_x = screenWidth - font
							.stringWidth(leftLoadString) - barWidth - 13;
					loadingTobarPixelsLen_y = screenHeight - 30;
					
					drawOutlinedText(g
							, leftLoadString
							, loadingTobarPixelsLen_x
							, loadingTobarPixelsLen_y
							, 0x96ff
							, 0xe7e7e7
							, 0);
					
					// The 50-px frame is centred horizontally, 15 px below the "loading" text.
					BarRect barRect = new BarRect(
							screenWidth - barWidth >> 1, // --x
							loadingTobarPixelsLen_y + 15, // --y
							barWidth, // w
							7); // h
					
					// 画进度条的框
					g.setColor(0);
					g.fillRoundRect(barRect.x
							, barRect.y
							, barRect.width
							, barRect.height
							, 3
							, 3);

					g.setColor(0xe9e2f2);
					g.fillRoundRect(barRect.x + 1
							, barRect.y + 1
							, barRect.width - 2
							, barRect.height - 2
							, 2
							, 2);
					// 渐变
					g.setColor(0x890ade);
					// The purple fill grows 1 px per frame. The blue fill trails 3 px behind it,
					// and max keeps its width from going negative on frames 0-2.
					g.fillRoundRect(barRect.x + 2
							, barRect.y + 2
							, animFrame
							, 3
							, 2
							, 2);
					g.setColor(0x3987df);
					g.fillRoundRect(barRect.x + 2
							, barRect.y + 2
							, Math.max(animFrame - 3, 0)
							, 3
							, 2
							, 2);
				}

				// 状态为 20 时画章节标题
				if (selectedState == 20) {

					switch (stage) {
						case 1:
							leftLoadString = "\u7b2c\u4e00\u7ae0  \u8425\u6551";
						break;
						case 2:
							leftLoadString = "\u7b2c\u4e8c\u7ae0  \u795e\u67aa";
						break;
						case 3:
							leftLoadString = "\u7b2c\u4e09\u7ae0  \u98de\u8f66";
						break;
						case 4:
							leftLoadString = "\u7b2c\u56db\u7ae0  \u7f57\u7f51";
						break;
						case 5:
							leftLoadString = "\u7b2c\u4e94\u7ae0  \u8131\u72f1";
						break;
						case 6:
							leftLoadString = "\u7b2c\u516d\u7ae0  \u711a\u8eab";
						break;
						default:
							break;
					}

					// 章节标题 进出动画
					int chapter_ex = 40;
					if (animFrame > -15) {
						chapter_ex = 140 + (animFrame + 15 << 3); // (动画帧 + 15) * 8
					}

					if (animFrame > -50 && animFrame < 0) {

						// Nested ranges fade the lines in and out across frames -49..-6. They step
						// from black at the edges, through 0x333333 to 0xcccccc, up to white for
						// -42..-14.
						if (animFrame >= -49 && animFrame <= -6) {

							if (animFrame >= -48 && animFrame <= -8) {

								if (animFrame >= -46 && animFrame <= -10) {

									if (animFrame >= -44 && animFrame <= -12) {

										if (animFrame >= -42 && animFrame <= -14) {

											g.setColor(0xffffff);

										} else {

											g.setColor(0xcccccc);

										}

									} else {

										g.setColor(0x999999);

									}

								} else {

									g.setColor(0x666666);

								}

							} else {

								g.setColor(0x333333);

							}

						} else {

							g.setColor(0);
						}

						paintLinesAt(g, 8, 5, 0x14);
						// The dot animation cycles every 4 ticks. With chapter_ex 40 the three
						// blocks sit at x 22, 26 and 30. load_int 0, 1 and 2 light 22, 26 and 30
						// in turn; 3 paints all three white. The text shows load_int dots.
						int load_int = loadTick % 4;
						int load_len = 2;
						chapter_ex = 40;

						if (loadTick < 83) {

							if (load_int < 3) {

								// 制造渐变效果（动画演示效果）
								g.setColor(0xaa0000);
								for (int aa = load_len; aa >= 0; aa--) {
									g.fillRect(
											chapter_ex - 10 - (aa << 2),
											196,
											3,
											9);
								}

								g.setColor(0xff0000);
								g.fillRect(chapter_ex - 10
										- (load_len - load_int << 2), 196, 3, 9);

							} else {

								g.setColor(0xffffff);
								for (int aa = load_len; aa >= 0; aa--) {
									g.fillRect(chapter_ex - 10 - (aa << 2), 196, 3, 9);
								}

							}

							g.setClip(0, 0, screenWidth, screenHeight);
							g.setColor(0xcccccc);

							if (load_int == 0) {
								g.drawString("\u8F7D\u5165\u4E2D"
										,72
										,193
										,0x14);
							} else if (load_int == 1) {
								g.drawString("\u8F7D\u5165\u4E2D."
										,72
										,193
										,0x14);
							} else if (load_int == 2) {
								g.drawString("\u8F7D\u5165\u4E2D.."
										,72
										,193
										,0x14);
							} else {
								g.drawString("\u8F7D\u5165\u4E2D..."
										,72
										,193
										,0x14);
							}

						}

						g.setColor(0xcc0000);

						// From tick 83 the dots stop. The bar colour pulses over colorTick % 10,
						// brightest at 5; remainders 0, 1 and 9 keep 0xcc0000.
						if (loadTick >= 83) {

							if (loadTick == 83 && animFrame < -15) {

								g.setClip(10, 194, 26, 14);
								g.drawImage(barImage2, 10, 194, 0x14);
								g.setClip(0, 0, screenWidth, screenHeight);

							}

							if (colorTick % 10 == 2 || colorTick % 10 == 8) {

								g.setColor(0xdd1111);

							} else if (colorTick % 10 == 3 || colorTick % 10 == 7) {

								g.setColor(0xee6666);

							} else if (colorTick % 10 == 4 || colorTick % 10 == 6) {

								g.setColor(0xffcccc);

							} else if (colorTick % 10 == 5) {

								g.setColor(0xffffff);

							}

						}

					} else if (animFrame >= 4 && animFrame <= 46) {

						// The chapter title brightens in steps towards full colour between frames
						// 18 and 36, and dims symmetrically towards frames 4 and 46. Outside 4..46
						// it is drawn in black.
						if (animFrame >= 6 && animFrame <= 44) {

							if (animFrame >= 9 && animFrame <= 42) {

								if (animFrame >= 12 && animFrame <= 40) {

									if (animFrame >= 15 && animFrame <= 38) {
										if (animFrame >= 18
												&& animFrame <= 36) {

											drawOutlinedText(g,
													leftLoadString,
													999,
													loadingTobarPixelsLen_y,
													0x96ff,
													0xe7e7e7,
													1);

										} else {

											drawOutlinedText(g,
													leftLoadString,
													999,
													loadingTobarPixelsLen_y,
													0x85cc,
													0xc5c5c5,
													1);
										}
									} else {

										drawOutlinedText(g,
												leftLoadString,
												999,
												loadingTobarPixelsLen_y,
												0x64aa,
												0x949494,
												1);
									}
								} else {
									drawOutlinedText(g,
											leftLoadString,
											999,
											loadingTobarPixelsLen_y,
											0x4277,
											0x636363,
											1);
								}
							} else {
								drawOutlinedText(g,
										leftLoadString,
										999,
										loadingTobarPixelsLen_y,
										0x2044,
										0x424242,
										1);

							}

						} else {

							drawOutlinedText(g,
									leftLoadString,
									999,
									loadingTobarPixelsLen_y,
									0x1022,
									0x212121,
									1);

						}

					} else {

						drawOutlinedText(g,
								leftLoadString,
								999,
								loadingTobarPixelsLen_y,
								0,
								0x101010,
								1);
					}

					if (animFrame < -15) {

						// The fill grows 1 px per 4 load ticks, so tick 83 gives 20 px.
						g.fillRect(
								chapter_ex + 2
								, 194
								,loadTick >> 2
								, 10);

						g.drawImage(barImage
								, chapter_ex
								, 194
								, 0x14);
					}

				}

			}

		}

		// ------------------------------------------
		// State: 30
		// ------------------------------------------
		if (selectedState == 30) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			if (animFrame > -50 && animFrame < 50) {

				// Fade symmetric around frame 0: white for |frame| <= 2, then 0xcccccc, 0x999999
				// and 0x666666 at 4, 6 and 8, 0x333333 at 9, black beyond.
				if (animFrame >= -9 && animFrame <= 9) {

					if (animFrame >= -8 && animFrame <= 8) {

						if (animFrame >= -6 && animFrame <= 6) {

							if (animFrame >= -4 && animFrame <= 4) {

								if (animFrame >= -2 && animFrame <= 2) {

									g.setColor(0xffffff);

								} else {
									g.setColor(0xcccccc);
								}

							} else {
								g.setColor(0x999999);
							}

						} else {
							g.setColor(0x666666);
						}

					} else {
						g.setColor(0x333333);
					}

				} else {
					g.setColor(0);
				}

				paintLinesAt(g, 10, 30, 0x14);
			}

			// ------------------------------------------
			// State: 3 | MENU
			// ------------------------------------------
		} else if (selectedState == 3) {

			drawMenu(g);

			// ------------------------------------------
			// State: 888
			// ------------------------------------------
		} else if (selectedState == 888) {

			g.setColor(0);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			g.drawImage(titleImage
					,(screenWidth - titleImage.getWidth()) / 2
					,(screenHeight - titleImage.getHeight()) / 2
					,0x14);

			// ------------------------------------------
			// State: 8
			// ------------------------------------------
		} else if (selectedState == 8) {

			drawGrid(g);

			// ------------------------------------------
			// State: 9
			// ------------------------------------------
		} else if (selectedState == 9) {

			drawGridPanel(g);

		} else if (selectedState == 6) {
			// 不画

			// ------------------------------------------
			// State: 7
			// ------------------------------------------
		} else if (selectedState == 7) {

			drawWheel(g);

		} else if (selectedState == 10) {// SETTINGS  

			drawSettings(g);

		} else if (selectedState == 11) {
			// 不画

			// ------------------------------------------
			// State: 1 | GAMING STATE
			// ------------------------------------------
		} else if (selectedState == 1) {

			drawState(g);
			drawHud(g);
			paintOverlay(g);
			drawStatusBar(g);
			drawOverlay(g);

			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);

			// The hint shows for up to 200 frames once finished, clipped to 132x53 and centred
			// using a height of 33. It is skipped while hintImage is null.
			if (finished && animFrame <= 200) {
				
				g.setClip((screenWidth - 132) >> 1
						, (screenHeight - 33) >> 1
						,132
						,53);
				
				if (this.hintImage != null) {
					g.drawImage(hintImage
							, (screenWidth - 132) >> 1
							, (screenHeight - 33) >> 1
							, 0x14);
				}
			}

		}

		// Any non-zero mode paints its background last, on top of the state's drawing.
		if (backgroundMode != 0) {
			paintBackground(g);
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		// 触发秘技的提示
		if (secretModeOn && secretTimer > 0) {
			g.setColor(0xa16f3e);
			g.drawRoundRect(10, 95, 152, 23, 5, 5);
			drawOutlinedText(g,
					"\u5DF2\u5F00\u542F\u79D8\u6280\u6A21\u5F0F\uFF01",
					999,
					100,
					0xa16f3e,
					0xfde936,
					1);
		}

		if (ended) {
			g.setClip(0, 0, screenWidth, screenHeight);

			// Fills a 6 by 7 grid of 32-px tiles, 192x224 px, behind the centred overlay.
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 7; j++) {
					g.drawImage(tileImage, i * 32, j * 32, 0x14);
				}
			}

			g.drawImage(overlayImage
				,this.screenWidth / 2 - overlayImage.getWidth() / 2
				,this.screenHeight / 2 - overlayImage.getHeight() / 2
					,0x14);
		}

		// On odd ticks the corner image is drawn at the top right, 2 px in from the edge.
		if (blinkTick % 2 > 0) {
			g.setClip(0, 0, screenWidth, screenHeight);

			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawImage(this.cornerImage,
					screenWidth - cornerImage.getWidth() - 2,
					0,
					0x14);
		}

	}

	// 按键
	public void keyPressed(int code) {

		// Held flags are cleared by keyReleased. Pulse and tap flags stay set until resetKeys, so
		// the game loop sees a press even if the key was already released.
		keyActive = 1;
		// -6, -7 and -5 are the FullCanvas left, right and centre soft key codes. -5 sets fire as
		// well.
		if (code == -6) {
			softLeftHeld = 1;
		}
		if (code == -5) {
			fireTapped = 1;
			fireHeld = 1;
		}
		if (code == -7) {
			softRightHeld = 1;
		}
		if (code == 42) {// *
			starHeld = 1;
		}
		if (code == 35) {// #
			hashHeld = 1;
		}

		// Pressing one direction clears its opposite. Both held and pulse flags are cleared, so
		// up/down and left/right are never set together by a press.
		switch (getGameAction(code)) {
			case 1:// UP
				upHeld = 1;
				upPulse = 1;
				downHeld = 0;
				downPulse = 0;
				break;
			case 6: // DOWN
				downHeld = 1;
				downPulse = 1;
				upHeld = 0;
				upPulse = 0;
				break;
			case 2: // LEFT
				leftHeld = 1;
				leftPressed = 1;
				rightHeld = 0;
				rightPressed = 0;
				break;
			case 5: // RIGHT
				rightHeld = 1;
				rightPressed = 1;
				leftHeld = 0;
				leftPressed = 0;
				break;
			case 8: // FIRE
				fireHeld = 1;
				fireTapped = 1;
				break;
		}

		// 数字键
		if (code > 0) {
			switch (code) {
				case 48: // 0
					key0Pulse = 1;
					key0Held = 1;
					break;
				case 55: // 7
					key7Pulse = 1;
					key7Held = 1;
					break;
				case 57: // 9
					key9Pulse = 1;
					key9Held = 1;
					break;
				case 49: // 1
					key1Pulse = 1;
					key1Held = 1;
					break;
				case 51: // 3
					key3Pulse = 1;
					key3Held = 1;
					break;
			}
		}

	}

	public void keyReleased(int code) {

		if (code == -6) {
			softLeftHeld = 0;
		}
		if (code == -5) {
			fireTapped = 0;
		}
		if (code == -7) {
			softRightHeld = 0;
		}
		if (code == 42) {// *
			starHeld = 0;
		}
		if (code == 35) {// #
			hashHeld = 0;
		}

		switch (getGameAction(code)) {
			case Canvas.UP /*1*/ :
				upHeld = 0;
				break;
			case Canvas.LEFT /*2*/ :
				leftHeld = 0;
				break;
			case Canvas.RIGHT /*5*/ :
				rightHeld = 0;
				break;
			case Canvas.DOWN /*6*/ :
				downHeld = 0;
				break;
			case Canvas.FIRE /*8*/ :
				fireHeld = 0;
				break;
		}

		// 数字键
		if (code > 0) {
			switch (code) {
				case 48: // 0
					key0Held = 0;
					break;
				case 55: // 7
					key7Held = 0;
					break;
				case 57: // 9
					key9Held = 0;
					break;
				case 49: // 1
					key1Held = 0;
					break;
				case 51: // 3
					key3Held = 0;
					break;
			}
		}
	}

	// 重设键盘
	public void resetKeys() {
		keyActive = 0;
		upPulse = 0;
		downPulse = 0;
		leftPressed = 0;
		rightPressed = 0;
		softLeftHeld = 0;
		fireTapped = 0;
		softRightHeld = 0;
		key0Pulse = 0;
		key7Pulse = 0;
		key9Pulse = 0;
		starHeld = 0;
		hashHeld = 0;
	}

	// 显示通知
	public void showNotify() {
		// Held directions are cleared too, so a key released while the canvas was hidden does not
		// stay held.
		visible = true;
		resetKeys();
		upHeld = 0;
		downHeld = 0;
		leftHeld = 0;
		rightHeld = 0;
	}

	// 隐藏通知
	public void hideNotify() {
		suspendGame();
	}

	// 暂停游戏
	public void suspendGame() {

		// ended makes paint draw the tiled pause screen over everything else.
		hero.soundManager.pause();
		menuX = 40;
		ended = true;

	}

	void loadScores() {
		// Defaults go in first, so an empty store leaves 7 entries of score 0 and name "----".
		for (int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			scoreNames[i] = "----";
		}
		RecordStore recordStore;
		try {
			recordStore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration e = recordStore.enumerateRecords(null, null, true);
			if (e.hasPreviousElement()) {
				int i = e.previousRecordId();
				ByteArrayInputStream byteinputstream = new ByteArrayInputStream(
						recordStore.getRecord(i));
				DataInputStream datainputstream = new DataInputStream(
						byteinputstream);
				for (int b = 0; b < scores.length; b++) {
					this.scores[b] = datainputstream.readInt();
					this.scoreNames[b] = datainputstream.readUTF();
				}
			}
			e.destroy();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println((new StringBuffer()).append("error in loadData--").append(e.toString()).toString());
		}
	}

	void saveScores() {
		sortScores();
		try {
			ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(byteoutputstream);
			for (int i = 0; i < this.scores.length; i++) {
				dataoutputstream.writeInt(scores[i]);
				dataoutputstream.writeUTF(scoreNames[i]);
			}

			byte record[] = byteoutputstream.toByteArray();
			// The record is 7 pairs of (int score, UTF name) in sorted order. Only the first
			// record of the store is ever written.
			RecordStore recordStore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration e = recordStore.enumerateRecords(null, null, true);
			// 只用一条记录：已有则覆盖，没有则新增
			e.reset();
			if (e.hasNextElement()) {
				recordStore.setRecord(e.nextRecordId(), record, 0, record.length);
			} else {
				recordStore.addRecord(record, 0, record.length);
			}

			e.destroy();

			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("error in storeData--"
					+ e.toString());
		}
	}

	/**
	 * Bubble sort, highest score first. Names are swapped together with their scores. The strict <
	 * leaves equal scores in their existing order.
	 */
	void sortScores() {
		for (int i = 0; i < this.scores.length - 1; i++)
			for (int j = 0; j < this.scores.length - 1 - i; j++) {
				if (this.scores[j] < this.scores[j + 1]) {
					int tmpScore = this.scores[j];
					String tmpName = this.scoreNames[j];
					this.scores[j] = this.scores[j + 1];
					this.scoreNames[j] = this.scoreNames[j + 1];
					this.scores[j + 1] = tmpScore;
					this.scoreNames[j + 1] = tmpName;
				}
			}
	}

	void saveSettings() {
		try {
			ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(byteoutputstream);
			dataoutputstream.writeInt(this.maxStage);
			if (this.secretModeSaved) {
				dataoutputstream.writeInt(1);
			} else {
				dataoutputstream.writeInt(0);
			}

			byte abyte0[] = byteoutputstream.toByteArray();
			// Uses the same store and the same first record as saveScores. The layout here is two
			// ints: maxStage, then 1 or 0 for secretModeSaved.
			RecordStore recordstore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration r = recordstore.enumerateRecords(null, null, true);
			r.reset();
			if (r.hasNextElement()) {
				recordstore.setRecord(r.nextRecordId(), abyte0, 0, abyte0.length);
			} else {
				recordstore.addRecord(abyte0, 0, abyte0.length);
			}
			r.destroy();
			recordstore.closeRecordStore();
		} catch (Exception e) {
			System.out.println((new StringBuffer()).append("error in storeData--").append(e.toString()).toString());
		}
	}

	void loadSettings() {
		try {
			RecordStore recordstore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration r = recordstore.enumerateRecords(null, null, true);
			// Reads the record that previousRecordId returns from a fresh enumeration. With no
			// record, the fields keep their current values.
			if (r.hasPreviousElement()) {
				int i = r.previousRecordId();
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(i));

				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				maxStage = datainputstream.readInt();
				int j = datainputstream.readInt();
				if (j == 1) {
					secretModeSaved = true;
					// bossMode ends up false whatever flag was stored.
					bossMode = false;
				} else {
					secretModeSaved = false;
					bossMode = false;
				}
			}
			r.destroy();
			recordstore.closeRecordStore();
		} catch (Exception e) {

			System.out.println("error in loadData--"
					+ e.toString());
		}
	}

	public static byte[] loadResourceBytes(String s) {

		// Creating a 1x1 Image gives a Class object to call getResourceAsStream on from this
		// static method. The result is null if the resource is missing.
		InputStream inputstream = Image.createImage(1, 1).getClass().getResourceAsStream(s);

		byte abyte0[] = null;
		byte abyte1[] = new byte[1024];
		int i = 0;
		int j = 0;

		try {

			int k = 0;

			// 缓冲区每读一次扩大 1024 字节
			while ((k = inputstream.read(abyte1, i, 1024)) != -1) {

				abyte0 = new byte[abyte1.length];
				i += k;
				System.arraycopy(abyte1, 0, abyte0, 0, abyte0.length);

				j++;
				abyte1 = new byte[1024 * (j + 1)];
				System.arraycopy(abyte0, 0, abyte1, 0, abyte0.length);

			}

			if (inputstream != null) {

				inputstream.close();

			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Trims the grown buffer to the i bytes actually read.
		byte abyte2[] = new byte[i];
		System.arraycopy(abyte0, 0, abyte2, 0, i);

		return abyte2;

	}

}
