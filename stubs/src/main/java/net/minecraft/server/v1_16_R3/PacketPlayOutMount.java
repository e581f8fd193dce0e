// Stand-in for the Minecraft server: tells the client which entities ride a vehicle.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutMount implements Packet<Object> {
    private final int vehicle;
    private final int[] passengers;

    public PacketPlayOutMount(Entity vehicle) {
        this.vehicle = vehicle.getId();
        passengers = vehicle.passengers.stream().mapToInt(Entity::getId).toArray();
    }

    @Override
    public void a(PlayerConnection connection) {
        for (int id : passengers) {
            String[] entity = connection.entities.get(id);
            if (entity != null) {
                entity[3] = String.valueOf(vehicle);
            }
        }
    }
}
