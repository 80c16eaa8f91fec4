<?php
/* Shapes { and their parts */
class Shape
{
	const SIDES = 0;
	var $count = 0;
	protected $name = "shape(", $color;

	function run($times, Foo $foo)
	{
		return $times;
	}

	function paint(array $list, Foo &$foo = null) { }
}

class Circle extends Shape
{
	public static $radius;

	public function area() { return 3.14 * self::$radius; }
}
?>
<p>Text { outside PHP</p>
