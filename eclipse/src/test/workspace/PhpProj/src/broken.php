<?php
class Broken
{
	function check($a)
	{
		$x = ;
		return $a;
	}
}
