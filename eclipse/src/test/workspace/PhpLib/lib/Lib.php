<?php
class Lib
{
	function load($name) { return $name; }
}
