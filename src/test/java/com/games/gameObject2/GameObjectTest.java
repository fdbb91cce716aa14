package com.games.gameObject2;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules of the engine objects that the stage rests on: edges, hit areas, meters and moves.
 */
public class GameObjectTest {

	@Test
	public void edgesLieAroundTheCentre(){
		GameObject o = new GameObject(100, 50, 40, 20);
		assertEquals(80, o.getImagex(), 0);
		assertEquals(40, o.getImagey(), 0);
		assertEquals(120, o.getImagew(), 0);
		assertEquals(60, o.getImageh(), 0);
		assertEquals(10, o.getHeightMul(1, 2), 0);
		assertEquals(30, o.getWidthMul(3, 4), 0);
	}

	@Test
	public void aRectangleHitsWithinItsHitBox(){
		RectangleGameObject r = new RectangleGameObject(100, 100, 100, 50);
		assertTrue(r.isHit(149, 124));
		r.setHitw(20);
		assertFalse(r.isHit(120, 100));
		assertTrue(r.isHit(109, 124));
		assertFalse(r.isHit(109, 126));
	}

	@Test
	public void aCircleHitsWithinItsRadius(){
		CircleGameObject c = new CircleGameObject(0, 0, 20, 20);
		assertTrue(c.isHit(6, 7));
		assertFalse(c.isHit(8, 8));
		c.setHitr(12);
		assertTrue(c.isHit(8, 8));
	}

	@Test
	public void hitAreasOverlap(){
		RectangleGameObject a = new RectangleGameObject(0, 0, 20, 20);
		RectangleGameObject b = new RectangleGameObject(19, 0, 20, 20);
		assertTrue(a.isHit(b));
		b.setHitw(10);
		assertFalse(a.isHit(b));

		CircleGameObject c = new CircleGameObject(25, 25, 20, 20);
		assertFalse(a.isHit(c));
		assertFalse(c.isHit(a));
		c.setxy(16, 16);
		assertTrue(a.isHit(c));
		assertTrue(c.isHit(a));

		CircleGameObject d = new CircleGameObject(35, 16, 20, 20);
		assertTrue(c.isHit(d));
		d.setHitr(8);
		assertFalse(c.isHit(d));
	}

	@Test
	public void aMeterKeepsItsPointBetweenMinAndMax(){
		MeterObject m = new MeterObject(0, 0, 100, 10, 5, 0, 5);
		m.setMaxPoint(40);
		m.setPoint(50);
		assertEquals(40, m.getPoint(), 0);
		m.setPoint(-3);
		assertEquals(0, m.getPoint(), 0);
		m.setMinPoint(10);
		m.setPoint(5);
		assertEquals(10, m.getPoint(), 0);
	}

	@Test
	public void aBulletMovesByItsEnabledSpeeds(){
		PlayerBullet01 right = new PlayerBullet01(100, 50, 10, 10);
		right.setSpeed(0, 0, 30, 0);
		right.move(true, true, true, true);
		assertEquals(130, right.getx(), 0);
		assertEquals(50, right.gety(), 0);
		PlayerBullet01 left = new PlayerBullet01(100, 50, 10, 10);
		left.setSpeed(5, 7, 0, 30);
		left.move(true, false, true, true);
		assertEquals(70, left.getx(), 0);
		assertEquals(45, left.gety(), 0);
	}
}
